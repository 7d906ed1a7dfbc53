/*
 * Builds the home screen: onCreate binds three lists and starts GetHome, which fetches categories
 * and new products on a background thread and fills the lists on the main thread. The cart badge
 * comes from the local database count: onResume reads it into cartvalue, and invalidateOptionsMenu
 * makes onCreateOptionsMenu redraw the badge with it. The menu merges the shared menu_main items
 * with menu_home, and each item opens its screen. If either reply fails to parse, the screen shows
 * only a Snackbar.
 */
package com.dratavan.ecommerceapp;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the categories, the new products and the featured ones, all from the web
 * service, with the cart badge, the notifications and the account in the menu.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The local store; its getContactsCount result is the number on the cart badge.
     */
    DatabaseHandler db;
    /**
     * Text form of the cart count, set in onResume and read each time the menu is built.
     */
    String cartvalue;
    CoordinatorLayout cl;
    ProgressBar progressbar;
    RecyclerView categoriesRecyclerView, newProductsRecyclerView, featuredRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db = new DatabaseHandler(this);
        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        progressbar = (ProgressBar) findViewById(R.id.progress);
        categoriesRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        newProductsRecyclerView = (RecyclerView) findViewById(R.id.recycler_newproducts);
        featuredRecyclerView = (RecyclerView) findViewById(R.id.recycler_featured);

        new GetHome().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Only home handles the notifications and the account: their items are home's own.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The cart item's icon must be a LayerDrawable or this cast throws ClassCastException; it
        // is passed to SubcategoriesActivity.setBadgeCount with cartvalue.
        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_cart).getIcon();
        SubcategoriesActivity.setBadgeCount(this, icon, cartvalue);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true; any other item falls through to the base class.
        if (id == R.id.action_cart) {
            startActivity(new Intent(this, ShopingCartActivity.class));
            return true;
        } else if (id == R.id.action_notifications) {
            startActivity(new Intent(this, NotificationsActivity.class));
            return true;
        } else if (id == R.id.action_myaccount) {
            startActivity(new Intent(this, MyAccountActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The cart may have changed on another screen: the badge is redrawn with the new count.
    @Override
    protected void onResume() {
        super.onResume();
        // The count is read before invalidating, so the onCreateOptionsMenu call that
        // invalidateOptionsMenu triggers sees the new value.
        cartvalue = String.valueOf(db.getContactsCount());
        invalidateOptionsMenu();
    }

    /**
     * Gets the categories, then the new products; the featured ones are those with featured "1".
     */
    private class GetHome extends AsyncTask<String, String, String[]> {

        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String[] doInBackground(String... args) {
            // Both URLs are fetched one after the other on the worker thread; index 0 holds the
            // categories and index 1 the new products, which onPostExecute relies on.
            return new String[]{WebService.get(getString(R.string.webservice) + "getCategories.php"),
                    WebService.get(getString(R.string.webservice) + "getNewProducts.php")};
        }

        @Override
        protected void onPostExecute(String[] result) {
            // The spinner is hidden before parsing, so it also goes away on the failure path.
            progressbar.setVisibility(View.GONE);
            List<DataCategories> categories = new ArrayList<>();
            List<DataNewProducts> products = new ArrayList<>();
            List<DataNewProducts> featured = new ArrayList<>();
            try {
                // If the first reply does not parse, the exception is thrown before the second is
                // read, and none of the three lists gets an adapter.
                JSONArray jArray = new JSONArray(result[0]);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    DataCategories category = new DataCategories();
                    category.id = json_data.getString("id");
                    category.p_name = json_data.getString("name");
                    category.p_img = json_data.getString("image");
                    categories.add(category);
                }
                jArray = new JSONArray(result[1]);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    DataNewProducts product = new DataNewProducts();
                    product.id = json_data.getString("id");
                    product.p_name = json_data.getString("p_name");
                    product.p_img = json_data.getString("p_img");
                    product.p_des = json_data.getString("p_des");
                    product.price = json_data.getString("price");
                    product.o_price = json_data.getString("o_price");
                    product.cod = json_data.getString("cod");
                    product.shippingprice = json_data.getString("shippingprice");
                    product.rating = json_data.getString("rating");
                    product.featured = json_data.getString("featured");
                    product.p_brand = json_data.getString("p_brand");
                    product.p_qnt = json_data.getString("p_qnt");
                    products.add(product);
                    // featured holds the same objects as products, not copies; a product whose
                    // featured is "1" appears in both horizontal rows.
                    if (product.featured.equals("1")) {
                        featured.add(product);
                    }
                }
            } catch (JSONException e) {
                // Any parse failure, including one missing key in one item, shows the no-internet
                // message and returns before any adapter is set, so items already parsed are
                // dropped.
                Snackbar.make(cl, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
                return;
            }
            // Categories use a two-column grid; the new and featured products each scroll in a
            // horizontal row.
            categoriesRecyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 2));
            categoriesRecyclerView.setNestedScrollingEnabled(false);
            categoriesRecyclerView.setAdapter(new AdapterMain(MainActivity.this, categories));
            newProductsRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
            newProductsRecyclerView.setAdapter(new AdapterNewProducts(MainActivity.this, products));
            featuredRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
            featuredRecyclerView.setAdapter(new AdapterNewProductsFeatured(MainActivity.this, featured));
        }
    }
}
