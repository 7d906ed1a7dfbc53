/*
 * Lists one user's orders: onCreate stores itself in the static activity field, reads "uid" and
 * starts GetOrders. GetOrders fetches getOrders.php on a background thread and turns each order
 * into a DataMyOrders for AdapterMyOrders on the main thread. If the reply is not a JSON array, or
 * any order lacks a key that is read, the no-internet Snackbar is shown and the list stays empty.
 */
package com.dratavan.ecommerceapp;

import android.app.Activity;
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
 * The orders of the user passed in the "uid" extra, newest first, from getOrders.php; each row's
 * View Order opens OrderViewActivity.
 */
public class MyOrdersActivity extends AppCompatActivity {

    /**
     * Set in onCreate so OrderCancelActivity can close this list after a cancellation. It holds the
     * most recently created instance until that one is destroyed.
     */
    public static Activity activity;

    /**
     * The user whose orders are fetched, taken from the "uid" extra and sent in the query string.
     */
    String uid;
    CoordinatorLayout cl;
    ProgressBar progressbar;
    RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Orders");

        activity = this;

        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        progressbar = (ProgressBar) findViewById(R.id.progress);
        recyclerview = (RecyclerView) findViewById(R.id.recycler_orders);

        // getExtras() returns null when the intent has no extras, and this line then throws, so
        // callers must pass "uid".
        uid = getIntent().getExtras().getString("uid");

        new GetOrders().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check matters when two instances overlap: a newer onCreate has already
        // replaced the field, and clearing it here would drop that newer list.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetOrders extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            // The user id is appended to the query string of a GET request.
            return WebService.get(getString(R.string.webservice) + "getOrders.php?uid=" + uid);
        }

        @Override
        protected void onPostExecute(String result) {
            progressbar.setVisibility(View.GONE);
            List<DataMyOrders> data = new ArrayList<>();
            try {
                // Orders keep the reply's order, with no sorting here; each of the 24 keys read
                // below must be present, or the whole list is dropped in the catch.
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    DataMyOrders order = new DataMyOrders();
                    order.id = json_data.getString("id");
                    order.userid = json_data.getString("userid");
                    order.customername = json_data.getString("customername");
                    order.amount = json_data.getString("amount");
                    order.phone = json_data.getString("phone");
                    order.email = json_data.getString("email");
                    order.address = json_data.getString("address");
                    order.city = json_data.getString("city");
                    order.state = json_data.getString("state");
                    order.country = json_data.getString("country");
                    order.landmark = json_data.getString("landmark");
                    order.pincode = json_data.getString("pincode");
                    order.shippingcost = json_data.getString("shippingcost");
                    order.paymentmode = json_data.getString("paymentmode");
                    order.paymentstatus = json_data.getString("paymentstatus");
                    order.status = json_data.getString("status");
                    order.discount = json_data.getString("discount");
                    order.grandtotal = json_data.getString("grandtotal");
                    order.odstatus = json_data.getString("odstatus");
                    order.s_company_name = json_data.getString("s_company_name");
                    order.s_trackingid = json_data.getString("s_trackingid");
                    order.startdatetime = json_data.getString("startdatetime");
                    order.enddatetime = json_data.getString("enddatetime");
                    order.paymentid = json_data.getString("paymentid");
                    data.add(order);
                }
            } catch (JSONException e) {
                Snackbar.make(cl, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
                return;
            }
            // The layout manager and adapter are set only after every order has parsed.
            recyclerview.setLayoutManager(new LinearLayoutManager(MyOrdersActivity.this));
            recyclerview.setAdapter(new AdapterMyOrders(MyOrdersActivity.this, data));
        }
    }
}
