/*
 * Loads the subcategories of the category named by the launching intent and lists them, with the
 * shopping-cart count drawn as a badge on the action bar's cart icon. onCreate reads the extras
 * and the cart count, then starts GetCategories. GetCategories fetches the list from the web
 * service on a background thread and builds the RecyclerView adapter on the main thread. onResume
 * re-reads the cart count and invalidates the menu, so onCreateOptionsMenu runs again and pushes
 * the new count into the badge through setBadgeCount.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubcategoriesActivity extends AppCompatActivity {

    private RecyclerView Recyclerview;
    DatabaseHandler db;
    LayerDrawable icon;
    /**
     * Static, so it is shared across instances; it holds the count from db.getContactsCount() as
     * text and is refreshed in initInstances and onResume before the menu draws it.
     */
    static String cartvalue;
    CoordinatorLayout cl;
    Snackbar snackbar;
    ProgressBar progressbar;
    ConnectivityManager cm;
    NetworkInfo networkinfo;
    /**
     * Static and overwritten by each instance's initInstances; doInBackground reads cat_id when it
     * builds the request URL.
     */
    public static String cat_id, cat_name;
    private AdapterSubcategories mAdapter;
    HashMap<String, String> map;

    /**
     * Milliseconds, as HttpURLConnection expects: 30 * 1000 = 30000 for connecting and 35000 for
     * reading.
     */
    public final static int CONNECTION_TIMEOUT = 30 * 1000;
    public final static int READ_TIMEOUT = 35 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategories);

        // Recyclerview objects
        Recyclerview = (RecyclerView) findViewById(R.id.card_recycler_view);

        /**
         * method to initialize all the objects.
         */
        initInstances();

        /**
         * Using An Asynctask to get the response from PHP page.
         */
        new GetCategories().execute();
    }

    /**
     * Function to initialize all the objects.
     */
    private void initInstances() {

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Initialize and create database.
        db = new DatabaseHandler(this);
        //Get cartcount value from sqlite and store it to string variable.
        cartvalue = String.valueOf(db.getContactsCount());

        // Snackbar
        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        // Progress bar
        progressbar = (ProgressBar) findViewById(R.id.progress);

        // Connectivity Manager
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkinfo = cm.getActiveNetworkInfo();

        // Precondition: the launching intent must carry extras; getExtras() gives null when there
        // are none, and this line would throw.
        cat_id = getIntent().getExtras().getString("cat_id");
        cat_name = getIntent().getExtras().getString("cat_name");

        getSupportActionBar().setTitle(cat_name);
    }

    //This code is for gettting cart icon in action bar. Start
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {

        // Reuses the BadgeDrawable already in the ic_badge layer when there is one, so repeated
        // menu rebuilds update one badge instead of creating a new one each time.
        BadgeDrawable badge;
        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // mutate() gives this icon its own drawable state, so swapping the layer does not change
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    //This code is for gettting cart icon in action bar. End
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_cart);
        // The cart item's icon must be a LayerDrawable with an ic_badge layer, or the cast or
        // setBadgeCount fails.
        icon = (LayerDrawable) menuItem.getIcon();
        setBadgeCount(this, icon, cartvalue);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_cart) {
            startActivity(new Intent(this, ShopingCartActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Refresh the cart count and redraw the menu.
    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the cart screen lands here; invalidateOptionsMenu makes
        // onCreateOptionsMenu run again, and that redraws the badge with this new count.
        cartvalue = String.valueOf(db.getContactsCount());
        invalidateOptionsMenu();

    }


    @Override
    protected void onPause() {
        super.onPause();


    }


    /**
     * AsyncTask to get the data from PhP page.
     */
    private class GetCategories extends AsyncTask<String, String, String> {

        HttpURLConnection conn;
        URL url = null;

        /**
         * before begin process start Progress.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // cat_id is appended as-is, without URL encoding; for cat_id "5" the query ends in
                // "?catid=5".
                url = new URL(getString(R.string.webservice) + "getSubCategories.php?catid=" + cat_id);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
                // Setup HttpURLConnection class to send and receive data from PHP page
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");
                conn.setDoOutput(true);
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {

                // getResponseCode sends the request and waits for the status line, bounded by the
                // two timeouts set above.
                int response_code = conn.getResponseCode();
                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a body sent as "[{...},\n{...}]" reaches
                    // onPostExecute as "[{...},{...}]".
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    // Pass data to onPostExecute method
                    return (result.toString());
                } else {
                    // Any non-200 reply, like the exception texts returned above, reaches
                    // onPostExecute as plain text; it fails JSON parsing there and ends in the
                    // Retry snackbar.
                    return ("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // Runs after the return value is computed, on both the success and the IOException
                // path.
                conn.disconnect();
            }
        }

        /**
         * Once the background process is completed we need to change the layout
         */
        @Override
        protected void onPostExecute(String result) {
            progressbar.setVisibility(View.GONE);
            // Only this exact body skips parsing; any other text goes to the JSON branch.
            if (result.equals("No Sub Categories found")) {
                snackbar = Snackbar
                        .make(cl, "No Sub Categories found", Snackbar.LENGTH_LONG);
                snackbar.show();
            } else {
                List<DataSubCategories> data = new ArrayList<>();
                try {
                    // Every element must have "image", "name", "cat_id" and "id"; one missing key
                    // throws JSONException and discards the whole list. An empty array "[]" gives
                    // an adapter with no rows.
                    JSONArray jArray = new JSONArray(result);
                    // Extract data from json and store into ArrayList as class objects
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        DataSubCategories subcategory = new DataSubCategories();
                        subcategory.p_img = json_data.getString("image");
                        subcategory.p_name = json_data.getString("name");
                        subcategory.cat_id = json_data.getString("cat_id");
                        subcategory.id = json_data.getString("id");

                        data.add(subcategory);
                    }
                    // Setup and Handover data to recyclerview
                    mAdapter = new AdapterSubcategories(SubcategoriesActivity.this, data);
                    // Each completed run replaces the previous adapter, so a retry never doubles
                    // the list.
                    Recyclerview.setAdapter(mAdapter);
                    Recyclerview.setLayoutManager(new LinearLayoutManager(SubcategoriesActivity.this));
                    Recyclerview.setNestedScrollingEnabled(false);
                } catch (JSONException e) {
                    snackbar = Snackbar
                            .make(cl, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A fresh task is needed because an AsyncTask instance can be
                                    // executed only once.
                                    new GetCategories().execute();
                                }
                            });
                    snackbar.show();
                }
            }
        }

    }
}
