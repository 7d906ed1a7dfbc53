/*
 * Takes a return reason from a spinner and a free-text message, checks both on the device, then
 * posts them with the order id and the session's user id through the shared Volley queue. It
 * reuses the order-cancel layout, so its view ids are those of the cancel form. A modal dialog
 * covers the request until a response or error arrives; when "success" is not "1", the server's
 * message is shown and the form stays open.
 */
package com.dratavan.ecommerceapp;

import android.app.ProgressDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A return request for the order passed in the "orderid" extra: a reason and a message, posted to
 * productReturn.php with the session's user id; closes once the request is submitted.
 */
public class ProductsReturnActivity extends AppCompatActivity {

    /**
     * oid comes from the "orderid" extra and uid from the session; both are read once in onCreate
     * and sent with every attempt.
     */
    String oid, uid;
    Spinner spn_reason;
    EditText messageText;
    Button send;
    CoordinatorLayout cl;
    ProgressDialog pdLoading;
    /**
     * The first entry is a placeholder; the send handler compares against this exact text.
     */
    String[] strarrayreason = {"Select Reason", "Wrong Product Size", "Defective Product", "Other"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Return Product");

        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        pdLoading = new ProgressDialog(this);
        spn_reason = (Spinner) findViewById(R.id.inq_spinner_reason);
        messageText = (EditText) findViewById(R.id.inqedittextmessage);
        send = (Button) findViewById(R.id.inqsendbutton);
        // The spinner shows the array in order and starts at position 0, so "Select Reason" is
        // selected until the user picks another entry.
        spn_reason.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strarrayreason));

        oid = getIntent().getExtras().getString("orderid");
        // The user id is read once here from the details that SessionManager stores, under the key
        // "id".
        uid = new SessionManager(getApplicationContext()).getUserDetails().get("id");

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = spn_reason.getSelectedItem().toString();
                String message = messageText.getText().toString();
                // The reason is checked first, then the message; the message is only tested for
                // being blank and is sent untrimmed.
                if (reason.equals("Select Reason")) {
                    Snackbar.make(cl, "Please Select Reason", Snackbar.LENGTH_LONG).show();
                } else if (message.trim().length() == 0) {
                    Snackbar.make(cl, "Please Enter Message", Snackbar.LENGTH_LONG).show();
                } else {
                    productReturn(reason, message);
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

    private void productReturn(final String reason, final String message) {
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();

        StringRequest strReq = new StringRequest(Request.Method.POST, getString(R.string.webservice) + "productReturn.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pdLoading.dismiss();
                try {
                    JSONObject mObject = new JSONObject(response);
                    // A missing "success" key throws and is caught below, where only the stack
                    // trace is printed; the dialog is already dismissed, so the form stays open
                    // with no message.
                    if (mObject.getString("success").equals("1")) {
                        Toast.makeText(getApplicationContext(), "Request Submitted", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Snackbar.make(cl, mObject.getString("message"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures and error statuses; the dialog is
                // dismissed first so the form can be used again.
                pdLoading.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The four form fields are built each time Volley asks for the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderid", oid);
                params.put("uid", uid);
                params.put("reason", reason);
                params.put("message", message);
                return params;
            }
        };

        // Queued on AppController's shared queue under the tag "req_productreturn".
        AppController.getInstance().addToRequestQueue(strReq, "req_productreturn");
    }
}
