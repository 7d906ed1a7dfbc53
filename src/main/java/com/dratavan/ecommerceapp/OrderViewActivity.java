/*
 * Shows one order's details, all passed in as string intent extras, and routes to the product
 * list, shipment tracking, return and cancel screens. The return and cancel buttons gate their
 * actions on the numeric status extra. For returns, the check also uses how many whole days have
 * passed since the end date. Blocked actions show an alert, and the exit variant of the alert adds
 * a button to the policy screen. The instance stores itself in the static activity field so
 * OrderCancelActivity can close it after a successful cancellation, and clears that field in
 * onDestroy.
 */
package com.dratavan.ecommerceapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderViewActivity extends AppCompatActivity {

    Button btnviewproducts, btntrackorder, btnproductreturn, btncancelorder;

    String struserid,
            strstatus,
            strstartdatetime,
            strenddatetime,
            stramount,
            strcustomername,
            strphone,
            strgrandtotal,
            strpaymentstatus,
            strpaymentmode,
            stremail,
            straddress,
            strlandmark,
            strcity,
            strstate,
            strcountry,
            strpincode,
            strid,
            strdiscount,
            strshippingcost,
            strpaymentid,
            strodstatus,
            s_company_name,
            s_trackingid;

    TextView txtid,
            txtstartdatetime,
            txtamount,
            txtcustomername,
            txtphone,
            txtgrandtotal,
            txtpaymentstatus,
            txtpaymentmode,
            txtemail,
            txtaddress,
            txtlandmark,
            txtcity,
            txtstate,
            txtcountry,
            txtpincode,
            txtuserid,
            txtdiscount,
            txtpaymentid,
            txtshippingcost,
            txtstatus,
            txtenddatetime;

    /**
     * Set in onCreate so OrderCancelActivity can close this screen after a successful
     * cancellation. It holds the most recently created instance until that one is destroyed.
     */
    public static AppCompatActivity activity;

    CoordinatorLayout cl;
    Snackbar snackbar;

    String currentdate;
    /**
     * The elapsed fields are filled by printDifference and read by the return handler right after
     * that call.
     */
    Date prdate, rdate, d1, d2;
    long elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds;

    AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Order View");

        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        btnviewproducts = (Button) findViewById(R.id.ov_btn_viewproducts);
        btntrackorder = (Button) findViewById(R.id.ov_btn_trackorder);
        btnproductreturn = (Button) findViewById(R.id.ov_btn_productreturn);
        btncancelorder = (Button) findViewById(R.id.ov_btn_cancelorder);

        txtid = (TextView) findViewById(R.id.ov_txt_orderid);
        txtstartdatetime = (TextView) findViewById(R.id.ov_txt_orderdate);
        txtamount = (TextView) findViewById(R.id.ov_txttotalvalue);
        txtcustomername = (TextView) findViewById(R.id.ov_txt_customername);
        txtphone = (TextView) findViewById(R.id.ov_txt_phone);
        txtgrandtotal = (TextView) findViewById(R.id.ov_txttotalamount);
        txtpaymentstatus = (TextView) findViewById(R.id.ov_txt_paymentstatus);
        txtpaymentmode = (TextView) findViewById(R.id.ov_txt_paymentmode);
        txtemail = (TextView) findViewById(R.id.ov_txt_email);
        txtaddress = (TextView) findViewById(R.id.ov_txt_address);
        txtlandmark = (TextView) findViewById(R.id.ov_txt_landmark);
        txtpincode = (TextView) findViewById(R.id.ov_txt_pincode);
        txtcity = (TextView) findViewById(R.id.ov_txt_city);
        txtstate = (TextView) findViewById(R.id.ov_txt_state);
        txtcountry = (TextView) findViewById(R.id.ov_txt_country);
        txtdiscount = (TextView) findViewById(R.id.ov_txtdiscountamount);
        txtpaymentid = (TextView) findViewById(R.id.ov_txt_pyamentid);
        txtshippingcost = (TextView) findViewById(R.id.ov_txtshippingcost);

        activity = this;

        // All values are read from getExtras() without checks, so the caller must supply them;
        // strpaymentid, strstatus and strenddatetime are dereferenced or parsed further down.
        strid = getIntent().getExtras().getString("id");
        struserid = getIntent().getExtras().getString("userid");
        strstartdatetime = getIntent().getExtras().getString("startdatetime");
        strenddatetime = getIntent().getExtras().getString("enddatetime");
        stramount = getIntent().getExtras().getString("amount");
        strcustomername = getIntent().getExtras().getString("customername");
        strphone = getIntent().getExtras().getString("phone");
        strgrandtotal = getIntent().getExtras().getString("grandtotal");
        strstatus = getIntent().getExtras().getString("status");
        strpaymentstatus = getIntent().getExtras().getString("paymentstatus");
        strpaymentmode = getIntent().getExtras().getString("paymentmode");
        stremail = getIntent().getExtras().getString("email");
        straddress = getIntent().getExtras().getString("address");
        strlandmark = getIntent().getExtras().getString("landmark");
        strpincode = getIntent().getExtras().getString("pincode");
        strcity = getIntent().getExtras().getString("city");
        strstate = getIntent().getExtras().getString("state");
        strcountry = getIntent().getExtras().getString("country");
        strdiscount = getIntent().getExtras().getString("discount");
        strpaymentid = getIntent().getExtras().getString("paymentid");
        strshippingcost = getIntent().getExtras().getString("shippingcost");
        s_company_name = getIntent().getExtras().getString("s_company_name");
        s_trackingid = getIntent().getExtras().getString("s_trackingid");
        strodstatus = getIntent().getExtras().getString("odstatus");

        txtid.setText(strid);
        txtstartdatetime.setText(strstartdatetime);
        txtamount.setText(stramount);
        txtcustomername.setText(strcustomername);
        txtphone.setText(strphone);
        txtgrandtotal.setText(strgrandtotal);
        txtpaymentstatus.setText(strpaymentstatus);
        txtpaymentmode.setText(strpaymentmode);
        txtemail.setText(stremail);
        txtaddress.setText(straddress);
        txtlandmark.setText(strlandmark);
        txtcity.setText(strcity);
        txtstate.setText(strstate);
        txtpincode.setText(strpincode);
        txtcountry.setText(strcountry);
        txtdiscount.setText(strdiscount);

        // An empty payment id hides the field instead of leaving a blank row.
        if (!strpaymentid.equals("")) {
            txtpaymentid.setText(strpaymentid);
        } else {
            txtpaymentid.setVisibility(View.GONE);
        }

        txtshippingcost.setText(strshippingcost);

        btnviewproducts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The product list needs only the order id.
                Intent i = new Intent(OrderViewActivity.this, ViewOrderProductsActivity.class);
                i.putExtra("orderid", strid);
                startActivity(i);

            }
        });

        btntrackorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(OrderViewActivity.this, TrackDirectOrdersActivity.class);
                // Tracking receives the separate "odstatus" value, not the status used by the
                // return and cancel checks.
                i.putExtra("status", strodstatus);
                i.putExtra("s_company_name", s_company_name);
                i.putExtra("s_tracking_id", s_trackingid);
                startActivity(i);
            }
        });

        btnproductreturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Status 5 is treated as already returned; strstatus must parse as an integer, or
                // the click throws NumberFormatException.
                if (Integer.parseInt(strstatus) == 5) {

                    showAlertDialogCancel("Already Returned", "Product Already Returned.", true);

                } else if (strenddatetime.equals("00/00/0000 00:00:00")) {

                    showAlertDialogCancel("Product Not Delivered", "You Can't Generate Return Request Because Yet Product Not Delivered.", true);

                } else {

                    Calendar cal = Calendar.getInstance();
                    // The current time is formatted in the same day/month/year layout as the end
                    // date so both go through one parser. The ".SS" suffix is left unread, because
                    // parse(String) stops once the pattern is matched. The single "M" still
                    // accepts two-digit months such as "03".
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
                    currentdate = sdf.format(cal.getTime());

                    SimpleDateFormat formatter = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
                    try {

                        Date oldDate = formatter.parse(strenddatetime);
                        Date nowDate = formatter.parse(currentdate);

                        printDifference(oldDate, nowDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Only whole days count. If product_return_days held 7, then 7 days 23 hours
                    // would still pass and 8 days would not. An end date later than now gives zero
                    // or negative days and also passes.
                    if (elapsedDays <= Integer.parseInt(getString(R.string.product_return_days))) {

                        // The return screen gets the same "orderid" key that the cancel screen
                        // uses.
                        Intent i = new Intent(OrderViewActivity.this, ProductsReturnActivity.class);
                        i.putExtra("orderid", strid);
                        startActivity(i);

                    } else {

                        showAlertDialogExit("Product Return", "Sorry Product Return Time Is Over.", true);

                    }

                }

            }
        });

        btncancelorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Status 4 means already cancelled. Statuses 1 or lower may still be cancelled,
                // and any higher status is pointed to the return flow instead.
                if (Integer.parseInt(strstatus) == 4) {

                    showAlertDialogCancel("Already Cancelled", "Product Already cancelled.", true);

                } else if (Integer.parseInt(strstatus) <= 1) {

                    Intent i = new Intent(OrderViewActivity.this, OrderCancelActivity.class);
                    i.putExtra("orderid", strid);
                    startActivity(i);

                } else {

                    showAlertDialogExit("Order Can't Cancel", "Please Generate Order Return Request.", true);

                }

            }
        });

    }

    /**
     * A two-button alert for refusals tied to policy: "Ok" just closes it, while "Read Policy"
     * closes it and opens InfoActivity.
     */
    public void showAlertDialogExit(String title, String message, boolean status) {
        alertDialog = new AlertDialog.Builder(OrderViewActivity.this).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Not cancelable, so the dialog closes only through its buttons, not by back or by tapping
        // outside.
        alertDialog.setCancelable(false);

        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Read Policy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(OrderViewActivity.this, InfoActivity.class));
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * A single-button variant for plain notices; both variants overwrite the shared alertDialog
     * field.
     */
    public void showAlertDialogCancel(String title, String message, boolean status) {
        alertDialog = new AlertDialog.Builder(OrderViewActivity.this).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        alertDialog.setCancelable(false);

        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu_main items appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Ids with no case fall through and are still reported as handled, because the method
        // returns true for every item.
        switch (id) {
            case R.id.action_cart:
                Toast.makeText(this, "Refresh selected", Toast.LENGTH_SHORT)
                        .show();
                break;

            case android.R.id.home:
                this.finish();
                break;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while the field still points at this instance, so destroying an older
        // instance does not drop a newer one's reference.
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * Splits the gap between two dates into whole days plus leftover hours, minutes and seconds,
     * using truncating long division at each step. For a 200,000,000 ms gap this gives 2 days, and
     * the remainder 27,200,000 gives 7 hours. The remainder 2,000,000 then gives 33 minutes, and
     * the last 20,000 gives 20 seconds. A negative gap yields zero or negative parts.
     */
    public void printDifference(Date startDate, Date endDate) {

        // milliseconds
        long different = endDate.getTime() - startDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        elapsedSeconds = different / secondsInMilli;
    }

}
