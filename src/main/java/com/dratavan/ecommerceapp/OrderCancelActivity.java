/*
 * Collects a cancellation reason and message for one order, whose id arrives as the "orderid"
 * intent extra, and posts them to the orderCancel.php web service through the app-wide Volley
 * queue. The send button checks the spinner, then the message, then network presence, and only
 * then calls OrderCancel. OrderCancel shows a blocking progress dialog until the server answers.
 * When the reply's "success" value is "1", it closes this screen together with any open order list
 * and order detail screens.
 */
package com.dratavan.ecommerceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancelActivity extends AppCompatActivity{

	String pid, uname, uid, oid, p_name, p_brand, p_image, p_qnt, p_des, message, reason, status, price;

	Button send;
	EditText messageText;
	Snackbar snackbar;
	SessionManager session;
	ConnectivityManager conMgr;
	CoordinatorLayout cl;
	private String strsuccess;
	private ProgressDialog pDialog;

	public static final int CONNECTION_TIMEOUT = 20000;
	public static final int READ_TIMEOUT = 25000;

	ProgressDialog mProgressDialog;
	Spinner spn_reason;
	/**
	 * Index 0 is a placeholder: the send handler compares the selected text against "Select
	 * Reason", so renaming it here means changing that check too.
	 */
	String[] strarrayreason = {"Select Reason", "Wrong Product Size", "Defective Product", "Other"};

	HashMap<String, String> user;
	ArrayList<HashMap<String, String>> arraylist;
	ProgressDialog pdLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_cancel);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Cancel Order");

		cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

		// Created once here and reused by showDialog and hideDialog, so both must run only after
		// onCreate has set it.
		pdLoading = new ProgressDialog(OrderCancelActivity.this);

		spn_reason = (Spinner) findViewById(R.id.inq_spinner_reason);
		messageText = (EditText) findViewById(R.id.inqedittextmessage);
		send = (Button) findViewById(R.id.inqsendbutton);

		ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(OrderCancelActivity.this, android.R.layout.simple_spinner_item, strarrayreason);
		spn_reason.setAdapter(reasonAdapter);

		// getExtras() is dereferenced directly, so the starting intent must carry extras;
		// OrderViewActivity supplies "orderid" when it opens this screen.
		oid = getIntent().getExtras().getString("orderid");

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				reason = spn_reason.getSelectedItem().toString();
				message = messageText.getText().toString();

				// Validation stops at the first failing check, so one press shows only one
				// snackbar: placeholder reason first, then a message that is empty after trimming
				// (for example "   "), then the network check.
				if (spn_reason.getSelectedItem().toString().equals("Select Reason")) {
					snackbar = Snackbar.make(cl, "Please Select Reason", Snackbar.LENGTH_LONG);
					snackbar.show();

				} else if (messageText.getText().toString().trim().length() == 0) {
					snackbar = Snackbar.make(cl, "Please Enter Message", Snackbar.LENGTH_LONG);
					snackbar.show();

				} else {

					conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					// A null active network means no connection is up; nothing is queued, and the
					// form stays filled so the user can press again.
					if (conMgr.getActiveNetworkInfo() == null) {

						snackbar = Snackbar.make(cl, "No Internet Connection", Snackbar.LENGTH_LONG);
						snackbar.show();
					} else {

						OrderCancel(oid, reason, message);
					}
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The parameters shadow the fields of the same names; getParams reads these finals when Volley
     * builds the POST body.
     */
    private void OrderCancel(final String oid, final String reason, final String message) {

        // Tag used to cancel the request
        String tag_string_req = "req_ordercancel";

        // Shown before queuing and not cancelable, so the user cannot press send again while the
        // request is pending; both listeners dismiss it.
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,  getString(R.string.webservice) + "orderCancel.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing so the dialog closes even when the body is not valid
                // JSON.
                hideDialog();

                try {
                    JSONObject mObject = new JSONObject(response);
                    strsuccess = mObject.getString("success");

                    // Any other value leaves the screen open with no message, and a missing
                    // "success" key throws JSONException, which is only printed.
                    if (strsuccess.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Request Submitted", Toast.LENGTH_LONG).show();
                        // Both screens set their static reference in onCreate and clear it when
                        // destroyed.
                        if (MyOrdersActivity.activity != null) {
                            MyOrdersActivity.activity.finish();
                        }
                        if (OrderViewActivity.activity != null) {
                            OrderViewActivity.activity.finish();
                        }
                        // The parent screens are finished before this one, so back navigation does
                        // not return to their stale order views.
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The raw VolleyError text is shown, then the dialog is dismissed and the form
                // stays filled for another try.
                Toast.makeText(getApplicationContext(),
                        error.toString(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Form fields sent to orderCancel.php; reason is the spinner's label text, not its
                // position.
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderid", oid);
                params.put("reason", reason);
                params.put("message", message);

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    private void showDialog() {
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
    }

    private void hideDialog() {
        pdLoading.dismiss();
    }
}
