/*
 * Fetches the product lines of one order and lists them with the checkout row adapter. onCreate
 * reads the order id and starts GetOrderProducts. That task shows the progress bar and calls
 * WebService.get off the main thread. Back on the main thread, it parses a JSON array into
 * DataNewProducts objects. A body that fails to parse, including an error string from WebService,
 * shows a snackbar and leaves the list without an adapter.
 */
package com.dratavan.ecommerceapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The product lines of the order passed in the "orderid" extra, from getOrderProducts.php, shown
 * as checkout rows.
 */
public class ViewOrderProductsActivity extends AppCompatActivity {

    String orderid;
    CoordinatorLayout cl;
    ProgressBar progressbar;
    RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Order Products");

        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        progressbar = (ProgressBar) findViewById(R.id.progress);
        recyclerview = (RecyclerView) findViewById(R.id.recycler_orders);

        // getExtras() answers null when the activity was started without extras, and this line
        // then throws.
        orderid = getIntent().getExtras().getString("orderid");

        new GetOrderProducts().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetOrderProducts extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Runs on a worker thread. WebService.get answers a body or one of its error strings
            // and never null, so the parser always gets a string.
            return WebService.get(getString(R.string.webservice) + "getOrderProducts.php?orderid=" + orderid);
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden first so the bar goes away whether parsing succeeds or not.
            progressbar.setVisibility(View.GONE);
            // AdapterCheckout binds DataNewProducts: each order line goes into one.
            List<DataNewProducts> data = new ArrayList<>();
            try {
                // An order with no lines ("[]") shows an empty list, not the snackbar.
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    DataNewProducts line = new DataNewProducts();
                    // The server's "p_id" key fills the id field. Every key read here must be
                    // present: getString throws for a missing one, and the whole list is then
                    // dropped.
                    line.id = json_data.getString("p_id");
                    line.p_name = json_data.getString("p_name");
                    line.p_img = json_data.getString("p_img");
                    line.p_des = json_data.getString("p_des");
                    line.price = json_data.getString("price");
                    line.p_size = json_data.getString("p_size");
                    line.p_clr = json_data.getString("p_clr");
                    line.p_qnt = json_data.getString("p_qnt");
                    line.p_brand = json_data.getString("p_brand");
                    data.add(line);
                }
            } catch (JSONException e) {
                // Any JSON error, including one caused by a non-JSON error string, is shown as a
                // lost connection and returns before the adapter is set.
                Snackbar.make(cl, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
                return;
            }
            // The layout manager and adapter are attached only after all elements have parsed.
            recyclerview.setLayoutManager(new LinearLayoutManager(ViewOrderProductsActivity.this));
            recyclerview.setAdapter(new AdapterCheckout(ViewOrderProductsActivity.this, data));
        }
    }
}
