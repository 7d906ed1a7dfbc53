/*
 * Lets a customer rate and review one product. On start it fetches any review this customer
 * already left for the product and fills the form with it. On submit it posts either a new review
 * or an update of the fetched one. The product id, customer id and customer name arrive as Intent
 * extras and feed both the fetch URL and the posted form. The fetch is an AsyncTask over
 * HttpURLConnection that leaves its result in the shared fields rid, p_rating and p_review, and
 * the submit path reads rid to choose between the two Volley POSTs, both of which close the screen
 * when the server answers success "1".
 */
package com.dratavan.ecommerceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteReviewActivity extends AppCompatActivity {

    /**
     * Star rating chosen by the user; a value of 0 is treated as no rating given.
     */
    RatingBar rb;
    EditText messageText;
    Button submitbutton;
    String strproductid, strcustomerid, strcustomername;
    private ProgressDialog pDialog;
    ArrayList<HashMap<String, String>> arraylist;

    Snackbar snackbar;
    ConnectivityManager conMgr;
    /**
     * Both are milliseconds: 1000 * 30 = 30000 ms to connect and 1000 * 35 = 35000 ms to read,
     * applied only to the review fetch in GetReview.
     */
    public static final int CONNECTION_TIMEOUT = 1000 * 30;
    public static final int READ_TIMEOUT = 1000 * 35;
    CoordinatorLayout cl;
    /**
     * Holds the "success" value of the most recent POST response, from either submitreview or
     * updatereview.
     */
    private String strsuccess;

    /**
     * rid starts empty and becomes non-empty only when GetReview parses a review row; the other
     * fields hold that row's values, and p_rating stays null when no row came back.
     */
    String rid = "", p_id, c_id, c_name, p_rating, p_review;

    /**
     * Loading dialog used by showDialog and hideDialog around the two Volley POSTs; GetReview
     * shows its own dialog instead.
     */
    ProgressDialog pdLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writereview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Review");

        cl = findViewById(R.id.coordinator_layout);
        pdLoading = new ProgressDialog(WriteReviewActivity.this);

        rb = findViewById(R.id.giverating);
        messageText = findViewById(R.id.edittextwritereview);

        submitbutton = findViewById(R.id.submitreview);

        // The launching Intent must carry extras, or getExtras() returns null; a missing key
        // yields a null string here.
        strproductid = getIntent().getExtras().getString("p_id");
        strcustomerid = getIntent().getExtras().getString("c_id");
        strcustomername = getIntent().getExtras().getString("c_name");

        // Started before the click listener is set so an earlier review can prefill the form; rid
        // stays empty until its onPostExecute has run.
        new GetReview().execute();

        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: rating, message, network. The first one that fails shows a
                // snackbar and stops, so no request is sent.
                if (rb.getRating() == 0) {
                    snackbar = Snackbar.make(cl, "Please Give Rating", Snackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }

                // Whitespace-only text counts as empty because of trim(), but the untrimmed text
                // is what gets posted.
                if (messageText.getText().toString().trim().length() == 0) {
                    snackbar = Snackbar.make(cl, "Please Enter Your Message", Snackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }

                // getActiveNetworkInfo returns null when no network is active, and in that case no
                // request is built.
                conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() == null) {
                    snackbar = Snackbar.make(cl, "No Internet Connection", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {

                    // An existing review of this customer is updated instead of adding a new one
                    if (rid.equals("")) {
                        // The float rating is sent as text, e.g. 4 stars gives
                        // String.valueOf(4.0f) = "4.0".
                        submitreview(strproductid, strcustomerid, strcustomername, String.valueOf(rb.getRating()), messageText.getText().toString());
                    } else {
                        updatereview(rid, String.valueOf(rb.getRating()), messageText.getText().toString());
                    }
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar Up arrow closes this screen the same way Back does.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts a new review as form fields to writereview.php through the app-wide Volley queue; the
     * dialog shown here is dismissed in both the success and the error listener.
     */
    private void submitreview(final String p_id, final String c_id, final String c_name, final String p_rating, final String p_review) {
        // Tag used to cancel the request
        String tag_string_req = "req_review";

        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, getString(R.string.webservice) + "writereview.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    strsuccess = jObj.getString("success");

                    // Success is a string comparison, so only "1" closes the screen; any other
                    // value shows the server's message, and a missing "message" key falls into the
                    // catch below.
                    if (strsuccess.equals("1")) {
                        finish();
                    } else {
                        String strmessage = jObj.getString("message");
                        snackbar = Snackbar.make(cl, strmessage, Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    snackbar = Snackbar.make(cl, e.toString(), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the screen stays open with the input intact, so the
                // same submit can be tried again.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to review url
                Map<String, String> params = new HashMap<String, String>();
                params.put("p_id", p_id);
                params.put("c_id", c_id);
                params.put("c_name", c_name);
                params.put("p_rating", p_rating);
                params.put("p_review", p_review);

                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);


    }

    /**
     * Not cancelable, so the user cannot dismiss it while a POST is in flight; only hideDialog
     * closes it.
     */
    private void showDialog() {
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();

    }

    private void hideDialog() {
        pdLoading.dismiss();
    }

    /**
     * Same flow as submitreview, but posts to updatereview.php with only the review id, rating and
     * text, since the row found by GetReview already names the product and customer.
     */
    private void updatereview(final String r_id, final String p_rating, final String p_review) {

        String tag_string_req = "req_review";


        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, getString(R.string.webservice) + "updatereview.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    strsuccess = jObj.getString("success");

                    if (strsuccess.equals("1")) {
                        finish();
                    } else {
                        String strmessage = jObj.getString("message");
                        snackbar = Snackbar.make(cl, strmessage, Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    snackbar = Snackbar.make(cl, e.toString(), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("r_id", r_id);
                params.put("p_rating", p_rating);
                params.put("p_review", p_review);

                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);


    }

    /**
     * Fetches this customer's reviews of the product. doInBackground returns the raw body, the
     * text "unsuccessful" for a non-200 status, or exception text, and onPostExecute tries to
     * parse whichever one it gets as a JSON array.
     */
    private class GetReview extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;
        /**
         * A separate dialog from the activity's pdLoading field, shown in onPreExecute and
         * dismissed in onPostExecute.
         */
        ProgressDialog pdLoading = new ProgressDialog(WriteReviewActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tLoading...");
            pdLoading.setCancelable(false);
            pdLoading.show();

        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Example: product 12 and customer 7 give the webservice base followed by
                // getReviews.php?p_id=12&c_id=7.
                url = new URL(getString(R.string.webservice) + "getReviews.php?p_id=" + strproductid + "&c_id=" + strcustomerid);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
                conn = (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");
                conn.setDoOutput(true);
            } catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }
            try {
                int response_code = conn.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    // Convert the InputStream into a string
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // Lines are joined without separators, which JSON parsing does not need.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return (result.toString());
                } else {
                    return ("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                finish();
                return e.toString();
            } finally {
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            pdLoading.dismiss();

            try {

                // Only a JSON array parses here. The "unsuccessful" text or exception text throws
                // JSONException, leaving the form and rid empty, so a later submit creates a new
                // review.
                JSONArray jArray = new JSONArray(result);
                // Each row overwrites the fields, so if several rows come back the last one's
                // values remain.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    rid = jObject.getString("id");
                    p_id = jObject.getString("p_id");
                    c_id = jObject.getString("c_id");
                    c_name = jObject.getString("c_name");
                    p_rating = jObject.getString("p_rating");
                    p_review = jObject.getString("p_review");
                }
                // No earlier review: leave the form empty
                if (p_rating != null) {
                    // p_rating arrives as text such as "3.5" and is parsed into the float the
                    // RatingBar takes.
                    rb.setRating(Float.parseFloat(p_rating));
                    messageText.setText(p_review);
                }

            } catch (JSONException e) {

            }


        }
    }

}
