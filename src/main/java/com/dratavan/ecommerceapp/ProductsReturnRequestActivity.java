/*
 * Fetches and lists one customer's product return requests. onCreate reads the user id and starts
 * GetReturnRequests. That task shows the progress bar and calls WebService.get on a worker thread.
 * Back on the main thread, it parses the body as a JSON array, builds one
 * DataProductsReturnRequest per element and hands the list to AdapterProductsReturnRequest. Any
 * body that is not such an array, including WebService's error strings, ends in a snackbar and
 * leaves the list unset.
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
 * The return requests of the user passed in the "uid" extra, from getReturnRequests.php.
 */
public class ProductsReturnRequestActivity extends AppCompatActivity {

    String uid;
    CoordinatorLayout cl;
    ProgressBar progressbar;
    RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Return Requests");

        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        progressbar = (ProgressBar) findViewById(R.id.progress);
        recyclerview = (RecyclerView) findViewById(R.id.recycler_orders);

        // The activity must be started with extras: getExtras() answers null otherwise, and this
        // line then throws.
        uid = getIntent().getExtras().getString("uid");

        // The fetch runs once per onCreate, so a recreated activity fetches again.
        new GetReturnRequests().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetReturnRequests extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            return WebService.get(getString(R.string.webservice) + "getReturnRequests.php?uid=" + uid);
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden before parsing so that the bar goes away on both the success path and the
            // failure path.
            progressbar.setVisibility(View.GONE);
            List<DataProductsReturnRequest> data = new ArrayList<>();
            try {
                // An empty array "[]" yields an empty list and an empty RecyclerView rather than
                // the snackbar.
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    DataProductsReturnRequest request = new DataProductsReturnRequest();
                    // getString throws JSONException when an element lacks any of these keys, so
                    // one bad element drops the whole list.
                    request.p_name = json_data.getString("p_name");
                    request.oid = json_data.getString("oid");
                    request.reason = json_data.getString("reason");
                    request.status = json_data.getString("status");
                    data.add(request);
                }
            } catch (JSONException e) {
                // Every parse failure gets the no-connection message, so a non-200 answer
                // ("unsuccessful") looks the same as a network error.
                Snackbar.make(cl, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
                return;
            }
            recyclerview.setLayoutManager(new LinearLayoutManager(ProductsReturnRequestActivity.this));
            recyclerview.setAdapter(new AdapterProductsReturnRequest(ProductsReturnRequestActivity.this, data));
        }
    }
}
