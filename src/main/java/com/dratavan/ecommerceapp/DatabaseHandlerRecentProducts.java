package com.dratavan.ecommerceapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Second helper over the same "DrataVan" file and version as DatabaseHandler, handling only
 * recent_products. SQLiteOpenHelper calls onCreate only for a new file, so if DatabaseHandler
 * creates it first this onCreate never runs, and the reverse also holds. Both table definitions
 * must stay identical.
 */
public class DatabaseHandlerRecentProducts extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "DrataVan";
    // Table name
    private static final String TABLE_RECENT_PRODUCTS = "recent_products";
    // Table columns names
    private static final String RP_ID = "id";
    private static final String RP_P_ID = "product_id";
    private static final String RP_PRICE = "price";
    private static final String RP_PRODUCT_NAME = "product_name";
    private static final String RP_BRAND_NAME = "brand_name";
    private static final String RP_IMGS_URL = "imgs_url";

    public DatabaseHandlerRecentProducts(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        String RECENT_PRODUCTS = "CREATE TABLE " + TABLE_RECENT_PRODUCTS + "("
                + RP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + RP_P_ID + " INTEGER,"
                + RP_PRODUCT_NAME + " TEXT,"
                + RP_BRAND_NAME + " TEXT,"
                + RP_PRICE + " INTEGER,"
                + RP_IMGS_URL + " TEXT)";

        db.execSQL(RECENT_PRODUCTS);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_PRODUCTS);

        // Create tables again
        onCreate(db);
    }

    public void addRecentProducts(eCommerceRecentProducts contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The row id comes from the caller, not from autoincrement. An id already in the table
        // makes insert return -1, and nothing is stored.
        values.put(RP_ID, contact.getID()); // id
        values.put(RP_P_ID, contact.getPID()); // product id
        values.put(RP_PRODUCT_NAME, contact.getProduct_Name()); // name
        values.put(RP_BRAND_NAME, contact.getBRAND_NAME()); // brand name
        values.put(RP_PRICE, contact.getPrice()); // price
        values.put(RP_IMGS_URL, contact.getImgs_Url()); // image url

        // Inserting Row
        db.insert(TABLE_RECENT_PRODUCTS, null, values);
        db.close(); // Closing database connection
    }

    // Getting single recent product, all columns in table order
    eCommerceRecentProducts getContact(int ID) {
        SQLiteDatabase db = this.getReadableDatabase();

        // ID is the row key, not product_id. When no row matches, reading column 0 throws.
        Cursor cursor = db.query(TABLE_RECENT_PRODUCTS, null, RP_ID + "=?",
                new String[]{String.valueOf(ID)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        eCommerceRecentProducts contact = new eCommerceRecentProducts(cursor.getInt(0),
                cursor.getInt(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getInt(4),
                cursor.getString(5));
        cursor.close();

        // return contact
        return contact;
    }

    // Getting all recent products
    public List<eCommerceRecentProducts> getAllRecentProducts() {
        List<eCommerceRecentProducts> contactList = new ArrayList<eCommerceRecentProducts>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_RECENT_PRODUCTS + " ORDER BY " + RP_ID + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                eCommerceRecentProducts contact = new eCommerceRecentProducts();
                // parseInt on getString throws for NULL, so product_id must have been stored
                // non-null.
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setPID(Integer.parseInt(cursor.getString(1)));
                contact.setProduct_Name(cursor.getString(2));
                contact.setBRAND_NAME(cursor.getString(3));
                contact.setPrice(cursor.getInt(4));
                contact.setImgs_url(cursor.getString(5));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return contact list
        return contactList;
    }

    public boolean isAlreadyAddedToRecentProducts(int PID) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "select " + RP_P_ID + " from " + TABLE_RECENT_PRODUCTS + " where " + RP_P_ID + "=" + PID;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    // Deleting all recent products
    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE from " + TABLE_RECENT_PRODUCTS);
    }

    // Deleting recent product by product id
    public void deleteContact(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every recent row with this product id. A numeric string such as "42" matches the
        // stored integer 42.
        db.delete(TABLE_RECENT_PRODUCTS, RP_P_ID + " = ?",
                new String[]{id});
        db.close();
    }
}
