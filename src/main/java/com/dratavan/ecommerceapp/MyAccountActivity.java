/*
 * Shows the account menu for a signed-in user and sends each button to another screen. onCreate
 * binds the six buttons from the layout, has SessionManager check the login, and reads the user's
 * id from the session details map. The click handlers then pass that id as an extra to the orders,
 * return-request and password screens. The orders and return-request buttons first ask
 * ConnectivityManager for an active network and show a Snackbar instead of navigating when there
 * is none. Logout ends the session through SessionManager and closes the screen, and so does the
 * action bar's Up button.
 */
package com.dratavan.ecommerceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

public class MyAccountActivity extends AppCompatActivity {
    private Button buttonMyDetails;
    private Button buttonMyOrders;
    private Button buttonPRR;
    private Button buttonTrackMyOrders;
    private Button buttonChangePassword;
    private Button buttonLogout;
    private ProgressDialog pDialog;
    SessionManager session;
    HashMap<String, String> user;
    private String struserid;
    private String strusername;
    CoordinatorLayout cl;
    ConnectivityManager conMgr;
    Snackbar snackbar;
    /**
     * Extra key under which the user id reaches ChangePasswordActivity; the orders and
     * return-request screens get the same id under "uid" instead.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_USERNAME = "username";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Account");

        // Host view for the "No Internet Connection" Snackbar shown by the orders and
        // return-request buttons.
        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        session = new SessionManager(getApplicationContext());

        buttonMyDetails = (Button) findViewById(R.id.btn_mydetails);
        buttonMyOrders = (Button) findViewById(R.id.btn_myorders);
        buttonPRR = (Button) findViewById(R.id.btn_product_return_request);
        buttonTrackMyOrders = (Button) findViewById(R.id.btn_trackmyorders);
        buttonChangePassword = (Button) findViewById(R.id.btn_chg_password);
        buttonLogout = (Button) findViewById(R.id.btn_logout);

        session.checkLogin();

        // close the screen if not logged in
        if(!session.isLoggedIn()){
            this.finish();
        }
        // The map is read after the login check and looked up with the literal keys below, not
        // with KEY_ID or KEY_USERNAME; struserid is the value the click handlers pass on.
        user = session.getUserDetails();

        // get id and name
        struserid = user.get("id");
        strusername = user.get("name");

        buttonMyDetails.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MyAccountActivity.this, CustomerDetailsActivity.class));
            }
        });

        buttonMyOrders.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The service is fetched on every tap, so the check reflects the network at that
                // moment; a null active network means none is connected, and the tap only shows
                // the Snackbar.
                conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() == null){
                    snackbar = Snackbar.make(cl, "No Internet Connection" , Snackbar.LENGTH_LONG);
                    snackbar.show();
                }

                else{
                    Intent i = new Intent(MyAccountActivity.this, MyOrdersActivity.class);
                    i.putExtra("uid", struserid);
                    startActivity(i);
                }
            }
        });

        // Same offline check as the orders button, then opens the return-request screen with the
        // user id as "uid".
        buttonPRR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() == null){
                    snackbar = Snackbar.make(cl, "No Internet Connection" , Snackbar.LENGTH_LONG);
                    snackbar.show();
                }

                else{
                    Intent i = new Intent(MyAccountActivity.this, ProductsReturnRequestActivity.class);
                    i.putExtra("uid", struserid);
                    startActivity(i);
                }
            }
        });

        // Opens order tracking with no extras and without the network check the two buttons above
        // make.
        buttonTrackMyOrders.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(MyAccountActivity.this, TrackMyOrdersActivity.class);
                startActivity(i);
            }
        });

        buttonChangePassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(MyAccountActivity.this, ChangePasswordActivity.class);
                i.putExtra(KEY_ID, struserid);
                startActivity(i);
            }
        });

        buttonLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // logoutUser runs before finish, so the session is ended before this screen
                // closes.
                session.logoutUser();
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home item is handled here; any other id goes to the superclass, whose result
        // is returned unchanged.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
