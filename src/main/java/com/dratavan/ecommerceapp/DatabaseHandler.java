/*
 * Keeps the app's local cart, viewing history and notifications in SQLite. The add methods turn a
 * model object into ContentValues and insert one row. The getAll readers run SELECT * and copy
 * each row into a new model object by column index. The remaining methods count, check, update or
 * delete rows in a single table. All methods share the helper's cached database handle: the add
 * methods and the two delete-by-product methods close it, and the next getWritableDatabase or
 * getReadableDatabase call reopens it. Cart rows are found by their autoincremented customer_id in
 * getProduct, updateContact and updateQty, but by product_id in isAlreadyAddedToCart and
 * deleteContact.
 */
package com.dratavan.ecommerceapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One SQLiteOpenHelper over the "DrataVan" file, holding four tables: shopping cart,
 * recently viewed products (full rows), recent products (summary rows) and notifications. Every
 * read maps columns by position, so the column order in onCreate has to stay in step with the
 * readers below.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "DrataVan";
    // Table names
    private static final String TABLE_SHOPPING_CART = "shopping_cart";
    /**
     * Holds full product rows like the cart but without quantity_id, p_clr and p_size;
     * getAllProducts reads back only the newest 15.
     */
    private static final String TABLE_RVP = "RecentViewProducts";
    private static final String TABLE_RECENT_PRODUCTS = "recent_products";
    private static final String TABLE_NOTIFICAIONS = "notifications";
    // Shopping cart / recently viewed columns names
    private static final String C_ID = "customer_id";
    /**
     * These column names are shared by the cart and recently viewed tables; their position in each
     * CREATE TABLE string is what the readers index by number.
     */
    private static final String CAT_ID = "cat_id";
    private static final String CAT_NAME = "cat_name";
    private static final String P_ID = "product_id";
    private static final String PRODUCT_NAME = "product_name";
    private static final String BRAND_NAME = "brand_name";
    private static final String PRICE = "price";
    /**
     * Only the cart table has this column, so in recently viewed rows every later column sits one
     * index lower: quantity is index 8 in the cart and 7 in RecentViewProducts.
     */
    private static final String QUANTITY_ID = "quantity_id";
    private static final String QUANTITY = "quantity";
    private static final String PRODUCT_DES = "product_des";
    private static final String PRODUCT_COD = "product_cod";
    private static final String IMGS_URL = "imgs_url";
    private static final String RATING = "rating";
    private static final String FEATURED = "featured";
    private static final String SHIPPINGPRICE = "shippingprice";
    /**
     * The selected colour and size are the last two cart columns, indices 15 and 16, and the
     * recently viewed table has neither.
     */
    private static final String P_CLR = "p_clr";
    private static final String P_SIZE = "p_size";

    /**
     * The recent_products definition is repeated in DatabaseHandlerRecentProducts. RP_P_ID and
     * RP_PRICE use the same strings as P_ID and PRICE but name columns of a different table.
     */
    private static final String RP_ID = "id";
    private static final String RP_P_ID = "product_id";
    private static final String RP_PRICE = "price";
    private static final String RP_PRODUCT_NAME = "product_name";
    private static final String RP_BRAND_NAME = "brand_name";
    private static final String RP_IMGS_URL = "imgs_url";

    private static final String NF_ID = "id";
    private static final String NF_TYPE = "type";
    private static final String NF_TITLE = "title";
    private static final String NF_MESSAGE = "message";
    /**
     * The stored column is named by this exact string, so changing it only reaches existing files
     * if DATABASE_VERSION is raised and onUpgrade recreates the table.
     */
    private static final String NF_NAVIGATION = "navigtion";
    private static final String NF_IMG = "img";


    /**
     * Nothing is opened here; the file is created or opened on the first getReadableDatabase or
     * getWritableDatabase call, and a null factory gives the default Cursor.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This order fixes the indices read by getProduct and getAllContacts: customer_id 0,
        // cat_id 1, cat_name 2, product_id 3, and so on up to p_size 16.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_SHOPPING_CART + "("
                + C_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CAT_ID + " INTEGER,"
                + CAT_NAME + " TEXT,"
                + P_ID + " INTEGER,"
                + PRODUCT_NAME + " TEXT,"
                + BRAND_NAME + " TEXT,"
                + PRICE + " INTEGER,"
                + QUANTITY_ID + " INTEGER,"
                + QUANTITY + " INTEGER,"
                + PRODUCT_DES + " TEXT,"
                + PRODUCT_COD + " TEXT,"
                + IMGS_URL + " TEXT,"
                + RATING + " TEXT,"
                + FEATURED + " TEXT,"
                + SHIPPINGPRICE + " TEXT,"
                + P_CLR + " TEXT,"
                + P_SIZE + " TEXT)";

        // Fourteen columns, indices 0 to 13, read by getAllProducts; quantity is 7 and
        // shippingprice is 13.
        String RECENT_VIEWED_PRODUCTS = "CREATE TABLE " + TABLE_RVP + "("
                + C_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CAT_ID + " INTEGER,"
                + CAT_NAME + " TEXT,"
                + P_ID + " INTEGER,"
                + PRODUCT_NAME + " TEXT,"
                + BRAND_NAME + " TEXT,"
                + PRICE + " INTEGER,"
                + QUANTITY + " INTEGER,"
                + PRODUCT_DES + " TEXT,"
                + PRODUCT_COD + " TEXT,"
                + IMGS_URL + " TEXT,"
                + RATING + " TEXT,"
                + FEATURED + " TEXT,"
                + SHIPPINGPRICE + " TEXT)";

        // Price comes after brand_name here, so readers take price from index 4 and imgs_url from
        // index 5, whatever order the RP_ constants are declared in.
        String RECENT_PRODUCTS = "CREATE TABLE " + TABLE_RECENT_PRODUCTS + "("
                + RP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + RP_P_ID + " INTEGER,"
                + RP_PRODUCT_NAME + " TEXT,"
                + RP_BRAND_NAME + " TEXT,"
                + RP_PRICE + " INTEGER,"
                + RP_IMGS_URL + " TEXT)";

        // Indices 0 to 5 as read by getAllnotifications: id, type, title, message, navigation,
        // img.
        String NOTIFICAIONS = "CREATE TABLE " + TABLE_NOTIFICAIONS + "("
                + NF_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + NF_TYPE + " TEXT,"
                + NF_TITLE + " TEXT,"
                + NF_MESSAGE + " TEXT,"
                + NF_NAVIGATION + " TEXT,"
                + NF_IMG + " TEXT)";

        // SQLiteOpenHelper calls onCreate only for a file with no stored version, so a table added
        // here reaches existing installs only after DATABASE_VERSION is raised.
        db.execSQL(CREATE_CONTACTS_TABLE);
        db.execSQL(RECENT_VIEWED_PRODUCTS);
        db.execSQL(RECENT_PRODUCTS);
        db.execSQL(NOTIFICAIONS);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOPPING_CART);
        // When DATABASE_VERSION changes, stored cart, viewed-product, recent-product and
        // notification rows are discarded rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RVP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_PRODUCTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICAIONS);
        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new cart item
    public void addContact(eCommerce contact) {
        // Opens or reopens the shared handle, which is closed again once the insert is done.
        SQLiteDatabase db = this.getWritableDatabase();

        // customer_id is not put, so SQLite assigns the next autoincrement key. Nothing here
        // rejects a second row with the same product_id; callers check with isAlreadyAddedToCart.
        ContentValues values = new ContentValues();
        values.put(CAT_ID, contact.getCAT_ID()); // cat id
        values.put(CAT_NAME, contact.getCAT_NAME()); // cat name
        values.put(P_ID, contact.getPID()); // id
        values.put(PRODUCT_NAME, contact.getProduct_Name()); // name
        values.put(BRAND_NAME, contact.getBRAND_NAME()); // brand name
        values.put(PRICE, contact.getPrice()); // price
        values.put(QUANTITY_ID, contact.getQUANTITY_ID()); // qty id
        values.put(QUANTITY, contact.getQUANTITY()); // qty
        values.put(PRODUCT_DES, contact.getPRODUCT_DES()); // des
        values.put(PRODUCT_COD, contact.getPRODUCT_COD()); // cod
        values.put(IMGS_URL, contact.getImgs_Url()); // image url
        values.put(RATING, contact.getRating()); // rating
        values.put(FEATURED, contact.getFeatured()); // featured
        values.put(SHIPPINGPRICE, contact.getShippingprice()); // shipping price
        values.put(P_CLR, contact.getP_CLR()); // selected color
        values.put(P_SIZE, contact.getP_SIZE()); // selected size

        // Inserting Row
        db.insert(TABLE_SHOPPING_CART, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Appends a viewed product with no duplicate check and no trimming, so the table grows with
     * every call while getAllProducts returns only the latest 15 rows.
     */
    public void addProduct(eCommerce contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CAT_ID, contact.getCAT_ID()); // cat id
        values.put(CAT_NAME, contact.getCAT_NAME()); // cat name
        values.put(P_ID, contact.getPID()); // id
        values.put(PRODUCT_NAME, contact.getProduct_Name()); // name
        values.put(BRAND_NAME, contact.getBRAND_NAME()); // brand name
        values.put(PRICE, contact.getPrice()); // price
        values.put(QUANTITY, contact.getQUANTITY()); // qty
        values.put(PRODUCT_DES, contact.getPRODUCT_DES()); // des
        values.put(PRODUCT_COD, contact.getPRODUCT_COD()); // cod
        values.put(IMGS_URL, contact.getImgs_Url()); // image url
        values.put(RATING, contact.getRating()); // rating
        values.put(FEATURED, contact.getFeatured()); // featured
        values.put(SHIPPINGPRICE, contact.getShippingprice()); // shipping price

        // Inserting Row
        db.insert(TABLE_RVP, null, values);
        db.close(); // Closing database connection
    }

    /**
     * The id is left to autoincrement, and nothing here stops two rows with the same product_id.
     * deleteRecentProduct removes all of them at once.
     */
    public void addRecentProducts(eCommerceRecentProducts contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(RP_P_ID, contact.getPID()); // id
        values.put(RP_PRODUCT_NAME, contact.getProduct_Name()); // name
        values.put(RP_BRAND_NAME, contact.getBRAND_NAME()); // brand name
        values.put(RP_PRICE, contact.getPrice()); // price
        values.put(RP_IMGS_URL, contact.getImgs_Url()); // image url

        // Inserting Row
        db.insert(TABLE_RECENT_PRODUCTS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Ids rise with each insert, which is what lets getAllnotifications sort newest first by
     * descending id.
     */
    public void addNotification(eCommerceNotification contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(NF_TYPE, contact.getType()); // type
        values.put(NF_TITLE, contact.getTitle()); // title
        values.put(NF_MESSAGE, contact.getMessage()); // message
        values.put(NF_NAVIGATION, contact.getNavigation()); // navigation
        values.put(NF_IMG, contact.getImg()); // image

        // Inserting Row
        db.insert(TABLE_NOTIFICAIONS, null, values);
        db.close(); // Closing database connection
    }

    // Getting single cart item, all columns in table order
    eCommerce getProduct(int id) {
        // Fetches one cart row by its customer_id key, not by product id.
        SQLiteDatabase db = this.getReadableDatabase();

        // A null column list returns every column in table order, so the indices below match
        // onCreate; the id is bound as an argument rather than joined into the SQL.
        Cursor cursor = db.query(TABLE_SHOPPING_CART, null, C_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // Constructor arguments follow columns 0 to 16: for example, quantity_id is index 7,
        // quantity is 8, and the selected colour and size are 15 and 16.
        eCommerce contact = new eCommerce(cursor.getInt(0),
                cursor.getInt(1),
                cursor.getString(2),
                cursor.getInt(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getInt(6),
                cursor.getInt(7),
                cursor.getInt(8),
                cursor.getString(9),
                cursor.getString(10),
                cursor.getString(11),
                cursor.getString(12),
                cursor.getString(13),
                cursor.getString(14),
                cursor.getString(15),
                cursor.getString(16));
        cursor.close();
        // return contact
        return contact;
    }

    /**
     * PID is an int, so joining it into the SQL text yields a plain number. Any matching row gives
     * true: if two rows hold product 42, getCount is 2 and the result is true.
     */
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

    /**
     * Matches on product_id, so a product counts as in the cart whatever its customer_id row key
     * is.
     */
    public boolean isAlreadyAddedToCart(int product_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "select " + P_ID + " from " + TABLE_SHOPPING_CART + " where " + P_ID + "=" + product_id;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    // Getting all cart items
    public List<eCommerce> getAllContacts() {
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        List<eCommerce> contactList = new ArrayList<eCommerce>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SHOPPING_CART;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // On an empty table moveToFirst returns false and the empty list is returned.
            do {
                eCommerce contact = new eCommerce();
                // getString on an INTEGER column returns its decimal text, which parseInt turns
                // back into the int.
                contact.setCID(Integer.parseInt(cursor.getString(0)));
                contact.setCAT_ID(Integer.parseInt(cursor.getString(1)));
                contact.setCAT_NAME(cursor.getString(2));
                contact.setPID(Integer.parseInt(cursor.getString(3)));
                contact.setProduct_Name(cursor.getString(4));
                contact.setBRAND_NAME(cursor.getString(5));
                contact.setPrice(cursor.getInt(6));
                contact.setQUANTITY_ID(cursor.getInt(7));
                // Quantity is read at index 8 because quantity_id sits at 7 in the cart table.
                contact.setQUANTITY(Integer.parseInt(cursor.getString(8)));
                contact.setPRODUCT_DES(cursor.getString(9));
                contact.setPRODUCT_COD(cursor.getString(10));
                contact.setImgs_url(cursor.getString(11));
                contact.setRating(cursor.getString(12));
                contact.setFeatured(cursor.getString(13));
                contact.setShippingprice(cursor.getString(14));
                contact.setP_CLR(cursor.getString(15));
                contact.setP_SIZE(cursor.getString(16));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return contact list
        return contactList;
    }

    /**
     * Sorting by customer_id descending with LIMIT 15 returns the newest rows first: with ids 1 to
     * 20 stored, this gives 20 down to 6.
     */
    public List<eCommerce> getAllProducts() {
        List<eCommerce> contactList = new ArrayList<eCommerce>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_RVP + " ORDER BY " + C_ID + " DESC LIMIT 15";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                eCommerce contact = new eCommerce();
                contact.setCID(Integer.parseInt(cursor.getString(0)));
                contact.setCAT_ID(Integer.parseInt(cursor.getString(1)));
                contact.setCAT_NAME(cursor.getString(2));
                contact.setPID(Integer.parseInt(cursor.getString(3)));
                contact.setProduct_Name(cursor.getString(4));
                contact.setBRAND_NAME(cursor.getString(5));
                contact.setPrice(cursor.getInt(6));
                // Quantity is at index 7 here because this table has no quantity_id column, and
                // every later index is one lower than in getAllContacts.
                contact.setQUANTITY(Integer.parseInt(cursor.getString(7)));
                contact.setPRODUCT_DES(cursor.getString(8));
                contact.setPRODUCT_COD(cursor.getString(9));
                contact.setImgs_url(cursor.getString(10));
                contact.setRating(cursor.getString(11));
                contact.setFeatured(cursor.getString(12));
                contact.setShippingprice(cursor.getString(13));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return contact list
        return contactList;
    }

    /**
     * Newest first by descending id, with no limit, unlike getAllProducts.
     */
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
                contact.setID(cursor.getInt(0));
                contact.setPID(cursor.getInt(1));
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

    /**
     * Newest first by descending id, since ids rise with each addNotification.
     */
    public List<eCommerceNotification> getAllnotifications() {
        List<eCommerceNotification> contactList = new ArrayList<eCommerceNotification>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICAIONS + " ORDER BY " + NF_ID + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                eCommerceNotification contact = new eCommerceNotification();
                contact.setId(cursor.getInt(0));
                contact.setType(cursor.getString(1));
                contact.setTitle(cursor.getString(2));
                contact.setMessage(cursor.getString(3));
                contact.setNavigation(cursor.getString(4));
                contact.setImg(cursor.getString(5));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return contact list
        return contactList;
    }

    // Updating single cart item
    public int updateContact(eCommerce contact) {
        // Writes twelve columns of the row whose customer_id matches getCID. quantity_id,
        // product_cod, p_clr and p_size are not put, so they keep their stored values. The return
        // value is the number of rows changed: 0 if no row has that key, otherwise 1, because
        // customer_id is the primary key.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CAT_ID, contact.getCAT_ID()); // cat id
        values.put(CAT_NAME, contact.getCAT_NAME()); // cat name
        values.put(P_ID, contact.getPID()); // id
        values.put(PRODUCT_NAME, contact.getProduct_Name()); // name
        values.put(BRAND_NAME, contact.getBRAND_NAME()); // brand name
        values.put(PRICE, contact.getPrice()); // price
        values.put(QUANTITY, contact.getQUANTITY()); // qty
        values.put(PRODUCT_DES, contact.getPRODUCT_DES()); // des
        values.put(IMGS_URL, contact.getImgs_Url()); // image url
        values.put(RATING, contact.getRating()); // rating
        values.put(FEATURED, contact.getFeatured()); // featured
        values.put(SHIPPINGPRICE, contact.getShippingprice()); // shipping price

        // updating row
        return db.update(TABLE_SHOPPING_CART, values, C_ID + " = ?",
                new String[]{String.valueOf(contact.getCID())});
    }

    /**
     * For cid 3 and QTY 2 this runs UPDATE shopping_cart SET quantity=2 WHERE customer_id=3; a cid
     * that matches no row changes nothing and raises no error. Unlike the add methods, it leaves
     * the handle open.
     */
    public void updateQty(int cid, int QTY) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("UPDATE " + TABLE_SHOPPING_CART + " SET " + QUANTITY + "=" + QTY + " WHERE " + C_ID + "=" + cid + ";");
    }

    // Deleting all cart items
    public void deleteAll() {
        // Removes every cart row. Because of AUTOINCREMENT, later inserts continue after the
        // highest customer_id used so far instead of restarting at 1.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE from " + TABLE_SHOPPING_CART);
    }

    /**
     * Empties the notifications table, so getNotificationCount returns 0 afterwards.
     */
    public void deleteAllNotifications() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE from " + TABLE_NOTIFICAIONS);
    }

    // Deleting cart item by product id
    public void deleteContact(String id) {
        // Deletes by product_id, so every cart row for that product goes, not one customer_id row.
        // Column affinity makes text such as "42" match the stored integer 42.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOPPING_CART, P_ID + " = ?",
                new String[]{id});
        db.close();
    }

    public void deleteRecentProduct(String id) {
        // Removes every recent_products row with this product_id, including duplicates left by
        // repeated addRecentProducts calls.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_RECENT_PRODUCTS, RP_P_ID + " = ?",
                new String[]{id});
        db.close();
    }


    // Getting cart items count
    public int getContactsCount() {
        // The count is the number of rows the query returns, which is 0 for an empty cart.
        String countQuery = "SELECT  * FROM " + TABLE_SHOPPING_CART;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    /**
     * Counts all stored notifications by the number of rows the SELECT returns;
     * deleteAllNotifications brings it back to 0.
     */
    public int getNotificationCount() {
        String countQuery = "SELECT  * FROM " + TABLE_NOTIFICAIONS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
}
