/*
 * Looks up an order's progress by the id the user types and draws it on a four-stage timeline. The
 * button checks that the field is not blank and that a network is active, then orderstatus POSTs
 * the id to trackOrder.php through Volley. A blocking progress dialog stays up until either
 * listener runs. On a reply, the timeline is first cleared by resetTimeline and then painted from
 * the JSON "status" code, or the server's "message" is shown in a snackbar.
 */
package com.dratavan.ecommerceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackMyOrdersActivity extends AppCompatActivity {

    private String strsuccess;
    String strid;
    String status;
    //Dialog
    ProgressDialog pdLoading;
    EditText orderid;
    ImageView imgplaced,imgreceived,imgshipped,imgcompleted;
    LinearLayout ll1,ll2,ll3,ll4;
    View view1,view2,view3;
    Button buttontmo;
    Snackbar snackbar;
    ConnectivityManager conMgr;
    CoordinatorLayout cl;
    public final static int CONNECTION_TIMEOUT = 50 * 1000;
    public final static int READ_TIMEOUT = 55 * 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trackorders);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Track My Order");
	    // Snackbar
        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        // Created once and reused by showDialog and hideDialog for every lookup.
        pdLoading = new ProgressDialog(this);

        orderid = (EditText) findViewById(R.id.edt_tmo_orderid);
        buttontmo = (Button) findViewById(R.id.button_tmo);

        view1 = findViewById(R.id.view1);
	    view2 = findViewById(R.id.view2);
	    view3 = findViewById(R.id.view3);

	    imgplaced = (ImageView) findViewById(R.id.imageView1);
        imgreceived = (ImageView) findViewById(R.id.imageView2);
        imgshipped = (ImageView) findViewById(R.id.imageView3);
        imgcompleted = (ImageView) findViewById(R.id.imageView4);

        ll1 = (LinearLayout) findViewById(R.id.linear_layout_1);
	    ll2 = (LinearLayout) findViewById(R.id.linear_layout_2);
	    ll3 = (LinearLayout) findViewById(R.id.linear_layout_3);
	    ll4 = (LinearLayout) findViewById(R.id.linear_layout_4);

        buttontmo.setOnClickListener(new View.OnClickListener() {

            @Override
            public
            void onClick(View v) {

				// A field holding only spaces counts as empty and gets the "Please Enter Order Id"
				// snackbar.
				if (orderid.getText().toString().trim().length() != 0) {
					conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
					// A null active network means no connection, so no request is sent.
					if (conMgr.getActiveNetworkInfo() == null) {
						snackbar = Snackbar
								.make(cl, "No Internet Connection", Snackbar.LENGTH_LONG);
						snackbar.show();

					} else {

					// Only the emptiness test trims; the id posted is the field's text as typed,
					// spaces included.
					orderstatus(orderid.getText().toString());
					}

				}else {

					snackbar = Snackbar
							.make(cl, "Please Enter Order Id", Snackbar.LENGTH_LONG);
					snackbar.show();
				}
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            this.finish();
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Queues one POST per call and returns at once; the UI changes happen later, in the listeners,
     * on the main thread.
     */
    private void orderstatus(final String id) {


	    // Showing a progress dialog
	    showDialog();
        // Creating a POST request to the track order page
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.webservice) + "trackOrder.php",
                new Response.Listener<String>() {
                    @Override
                    public
                    void onResponse(String response) {
	                    // disable progress bar
	                    hideDialog();
	                    // Runs before parsing, so a reply with success other than "1", or one that
	                    // fails to parse, leaves a blank timeline rather than the previous
	                    // order's.
	                    resetTimeline();

                        try {
                            // Converting the url's response into JSONObject
                            JSONObject jresponse = new JSONObject(response);

                            // Getting the value from response
                            strsuccess = jresponse.getString("success");


	                        if (strsuccess.equals("1")) {
		                        // Uses the same stage codes as TrackDirectOrdersActivity. The
		                        // timeline was reset above, so each branch lights only its stages.
		                        status = jresponse.getString("status");

		                        // "message" must be present even on success, or the JSONException
		                        // path runs before any stage is painted.
		                        String message = jresponse.getString("message");

		                        if (status.equals("0")) {

			                        ll1.setBackgroundResource(R.drawable.round_primary);
			                        imgplaced.setImageResource(R.drawable.newordericon);

		                        } else if (status.equals("1")) {
			                        view1.setBackgroundResource(R.color.PrimaryColor);
			                        ll1.setBackgroundResource(R.drawable.round_primary);
			                        ll2.setBackgroundResource(R.drawable.round_primary);
			                        imgplaced.setImageResource(R.drawable.newordericon);
			                        imgreceived.setImageResource(R.drawable.received);


		                        } else if (status.equals("2")) {
			                        view1.setBackgroundResource(R.color.PrimaryColor);
			                        view2.setBackgroundResource(R.color.PrimaryColor);
			                        ll1.setBackgroundResource(R.drawable.round_primary);
			                        ll2.setBackgroundResource(R.drawable.round_primary);
			                        ll3.setBackgroundResource(R.drawable.round_primary);
			                        imgplaced.setImageResource(R.drawable.newordericon);
			                        imgreceived.setImageResource(R.drawable.received);
			                        imgshipped.setImageResource(R.drawable.courier);


		                        } else if (status.equals("3")) {
			                        view1.setBackgroundResource(R.color.PrimaryColor);
			                        view2.setBackgroundResource(R.color.PrimaryColor);
			                        view3.setBackgroundResource(R.color.PrimaryColor);
			                        ll1.setBackgroundResource(R.drawable.round_primary);
			                        ll2.setBackgroundResource(R.drawable.round_primary);
			                        ll3.setBackgroundResource(R.drawable.round_primary);
			                        ll4.setBackgroundResource(R.drawable.round_primary);
			                        imgplaced.setImageResource(R.drawable.newordericon);
			                        imgreceived.setImageResource(R.drawable.received);
			                        imgshipped.setImageResource(R.drawable.courier);
			                        imgcompleted.setImageResource(R.drawable.completed);


		                        } else if (status.equals("4")) {
			                        view1.setBackgroundResource(R.color.red);
			                        view2.setBackgroundResource(R.color.red);
			                        view3.setBackgroundResource(R.color.red);
			                        ll1.setBackgroundResource(R.drawable.round_red);
			                        ll2.setBackgroundResource(R.drawable.round_red);
			                        ll3.setBackgroundResource(R.drawable.round_red);
			                        ll4.setBackgroundResource(R.drawable.round_red);
			                        imgplaced.setImageResource(R.drawable.cancel);
			                        imgreceived.setImageResource(R.drawable.cancel);
			                        imgshipped.setImageResource(R.drawable.cancel);
			                        imgcompleted.setImageResource(R.drawable.cancel);


		                        }

	                        } else {
		                        // With success other than "1", the server's own message is the
		                        // only feedback; the timeline stays cleared.
		                        String message = jresponse.getString("message");
		                        snackbar = Snackbar
				                        .make(cl, message, Snackbar.LENGTH_LONG);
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
                // The network-error path hides the dialog but does not reset the timeline, so the
                // last successful lookup stays on screen.
                Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_LONG).show();
	            hideDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
	            // Volley sends these POST params form-encoded in the body; the id is the one
	            // captured when orderstatus was called.
	            Map<String, String> params = new HashMap<>();
	            // Adding parameters request parameters
	            params.put("id", id);
	            return params;
            }

        };

	    //Adding request to the queue
	    AppController.getInstance().addToRequestQueue(stringRequest, "req_orderstatus");
    }


	/**
	 * Puts the stages and their lines back to the layout's unlit look, so an answer never shows
	 * over an earlier lookup's timeline.
	 */
	private void resetTimeline() {
		for (View line : new View[]{view1, view2, view3}) {
			// setBackgroundColor replaces any colour resource the status branches set on the
			// lines.
			line.setBackgroundColor(Color.parseColor("#BDBDBD"));
		}
		for (LinearLayout stage : new LinearLayout[]{ll1, ll2, ll3, ll4}) {
			// A null background removes the round drawable set by any branch.
			stage.setBackground(null);
		}
		for (ImageView icon : new ImageView[]{imgplaced, imgreceived, imgshipped, imgcompleted}) {
			icon.setImageDrawable(null);
		}
	}

	/**
	 * Display loading screen.
	 */
	private void showDialog() {
		pdLoading.setMessage("\tLoading...");
		// Not cancelable, so the dialog cannot be dismissed with the back button; only hideDialog
		// closes it, from either listener.
		pdLoading.setCancelable(false);
		pdLoading.show();
	}


	/**
	 * End loading screen.
	 */
	private void hideDialog() {
		pdLoading.dismiss();
	}

	/**
	 * Validates the email entered by user
	 */
	public boolean isValidEmail(String email) {
		String pattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		Pattern patternObj = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

		Matcher matcher = patternObj.matcher(email);
		return matcher.matches();
	}



}
