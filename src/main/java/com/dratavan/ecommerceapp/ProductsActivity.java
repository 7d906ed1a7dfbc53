/*
 * Shows one category's products in a two-column grid. onCreate reads "cat_id" and the title, then
 * GetProducts fetches getProducts.php on a background thread and turns the JSON array into
 * DataFilterProducts for AdapterFilterProducts. The server's plain "No Products found" reply is
 * caught before parsing and shown as a Snackbar. The cart badge works as on the home screen:
 * onResume reads the database count into cartvalue, and invalidateOptionsMenu redraws the menu
 * with it.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of the category in the "cat_id" extra, titled with "cat_name", fetched from the
 * web service, with the cart badge in the action bar.
 */
public class ProductsActivity extends AppCompatActivity {

    DatabaseHandler db;
    /**
     * cartvalue is the text count for the cart badge; cat_id is the category sent to the server.
     */
    String cartvalue, cat_id;
    CoordinatorLayout cl;
    ProgressBar progressbar;
    RecyclerView Recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        db = new DatabaseHandler(this);
        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        progressbar = (ProgressBar) findViewById(R.id.progress);
        Recyclerview = (RecyclerView) findViewById(R.id.card_recycler_view);
        // getStringExtra returns null when the extra is absent, and string concatenation would
        // then send the text "null" as the category.
        cat_id = getIntent().getStringExtra("cat_id");
        getSupportActionBar().setTitle(getIntent().getStringExtra("cat_name"));

        new GetProducts().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_cart).getIcon();
        SubcategoriesActivity.setBadgeCount(this, icon, cartvalue);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen and the cart opens ShopingCartActivity; every other item
        // goes to the base class.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_cart) {
            startActivity(new Intent(this, ShopingCartActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The cart may have changed on another screen: the badge is redrawn with the new count.
    @Override
    protected void onResume() {
        super.onResume();
        cartvalue = String.valueOf(db.getContactsCount());
        invalidateOptionsMenu();
    }

    private class GetProducts extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            return WebService.get(getString(R.string.webservice) + "getProducts.php?cat_id=" + cat_id);
        }

        @Override
        protected void onPostExecute(String result) {
            progressbar.setVisibility(View.GONE);
            // This exact text is compared before JSON parsing because that reply is not an array;
            // any other non-array text ends in the catch with the no-internet message.
            if (result.equals("No Products found")) {
                Snackbar.make(cl, "No Products found", Snackbar.LENGTH_LONG).show();
                return;
            }
            List<DataFilterProducts> data = new ArrayList<>();
            try {
                JSONArray jArray = new JSONArray(result);
                // Each of the 14 keys read below must be present in every item, or the whole grid
                // is dropped in the catch.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    DataFilterProducts product = new DataFilterProducts();
                    product.id = json_data.getString("id");
                    product.p_cat_id = json_data.getString("p_cat_id");
                    product.p_cat = json_data.getString("p_cat");
                    product.p_name = json_data.getString("p_name");
                    product.p_brand = json_data.getString("p_brand");
                    product.p_img = json_data.getString("p_img");
                    product.p_qnt = json_data.getString("p_qnt");
                    product.o_price = json_data.getString("o_price");
                    product.price = json_data.getString("price");
                    product.p_des = json_data.getString("p_des");
                    product.cod = json_data.getString("cod");
                    product.featured = json_data.getString("featured");
                    product.shippingprice = json_data.getString("shippingprice");
                    product.rating = json_data.getString("rating");
                    data.add(product);
                }
            } catch (JSONException e) {
                Snackbar.make(cl, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
                return;
            }
            // The grid is set up only after a full parse; on either early return the screen keeps
            // its empty list.
            Recyclerview.setLayoutManager(new GridLayoutManager(ProductsActivity.this, 2));
            Recyclerview.setAdapter(new AdapterFilterProducts(ProductsActivity.this, data));
        }
    }
}
