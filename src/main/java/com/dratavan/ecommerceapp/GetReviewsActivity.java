/*
 * Review list for one product. onCreate reads the product id and starts GetReviews. The task shows
 * the spinner on the UI thread, fetches the reply with WebService.get on a background thread, and
 * back on the UI thread parses the JSON array into DataReviews. The layout manager and
 * AdapterReviews are installed only after a successful parse.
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
 * Every review of the product in the "p_id" extra, from the web service: name, rating and text.
 */
public class GetReviewsActivity extends AppCompatActivity {

    CoordinatorLayout cl;
    ProgressBar progressbar;
    RecyclerView reviewsRecyclerView;
    String strproductid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getreviews);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Reviews");

        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        progressbar = (ProgressBar) findViewById(R.id.progress);
        reviewsRecyclerView = (RecyclerView) findViewById(R.id.recycler_reviews);

        // The extras are required. The id is appended to the URL without encoding, so it must
        // contain only characters that are valid in a query string.
        strproductid = getIntent().getExtras().getString("p_id");

        // The fetch starts once, from onCreate; nothing here fetches again later.
        new GetReviews().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetReviews extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Runs off the UI thread and only returns the reply text; parsing waits for
            // onPostExecute, so views are touched only on the UI thread.
            return WebService.get(getString(R.string.webservice) + "getReviews.php?p_id=" + strproductid);
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is hidden first, so it disappears whether parsing succeeds or fails.
            progressbar.setVisibility(View.GONE);
            List<DataReviews> reviews = new ArrayList<>();
            try {
                // The reply must be a JSON array of objects with every listed key. A missing key
                // or a non-array body throws, the partly built list is dropped, and the
                // no-connection message shows.
                JSONArray jArray = new JSONArray(result);
                // An empty array gives an empty list, so the screen shows no rows and no message.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    DataReviews review = new DataReviews();
                    review.id = json_data.getString("id");
                    review.p_id = json_data.getString("p_id");
                    review.c_id = json_data.getString("c_id");
                    review.c_name = json_data.getString("c_name");
                    review.p_rating = json_data.getString("p_rating");
                    review.p_review = json_data.getString("p_review");
                    reviews.add(review);
                }
            } catch (JSONException e) {
                Snackbar.make(cl, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
                return;
            }
            reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(GetReviewsActivity.this));
            reviewsRecyclerView.setAdapter(new AdapterReviews(GetReviewsActivity.this, reviews));
        }
    }
}
