/*
 * Password form that checks its input locally before posting it. The click handler tests in a
 * fixed order: old password present, new password present, confirmation matches, network
 * available. It shows the first failure in a snackbar. Only when every test passes does
 * changePassword send the id and both passwords through AppController's queue. A modal progress
 * dialog covers the screen until a response or error arrives, and the server's JSON decides the
 * outcome: a "success" of "1" closes the screen, otherwise its "message" is shown.
 */
package com.dratavan.ecommerceapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dratavan.utils.CheckNetworkConnection;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old, new and confirmed password of the user given by the "id" extra, posted to
 * changePassword.php; closes with "Password Changed".
 */
public class ChangePasswordActivity extends AppCompatActivity {

    EditText editTextOld, editTextNew, editTextConfirm;
    Button buttonChange;
    String struserid;
    CoordinatorLayout cl;
    Snackbar snackbar;
    ProgressDialog pdLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Password");

        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        pdLoading = new ProgressDialog(this);
        editTextOld = (EditText) findViewById(R.id.et_oldpassword);
        editTextNew = (EditText) findViewById(R.id.et_newpassword);
        editTextConfirm = (EditText) findViewById(R.id.et_confirmpassword);
        buttonChange = (Button) findViewById(R.id.btn_changepassword);

        // The launching intent must carry extras; otherwise getExtras() returns null and this line
        // throws. The id is read once here and sent unchanged.
        struserid = getIntent().getExtras().getString("id");

        buttonChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldpassword = editTextOld.getText().toString();
                String newpassword = editTextNew.getText().toString();
                // Only emptiness is checked, so a single space counts as a password; no length or
                // strength rule is applied here.
                if (oldpassword.length() == 0) {
                    snackbar = Snackbar.make(cl, "Please Enter Old Password", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (newpassword.length() == 0) {
                    snackbar = Snackbar.make(cl, "Please Enter New Password", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (!newpassword.equals(editTextConfirm.getText().toString())) {
                    snackbar = Snackbar.make(cl, "Passwords Do Not Match", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (!CheckNetworkConnection.isConnectionAvailable(ChangePasswordActivity.this)) {
                    snackbar = Snackbar.make(cl, "No Internet Connection", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    changePassword(struserid, oldpassword, newpassword);
                }
            }
        });
    }

    private void changePassword(final String id, final String oldpassword, final String newpassword) {
        showDialog();

        // Volley calls getParams later, when it builds the POST body after this method has
        // returned; that is why the arguments are final and captured.
        StringRequest strReq = new StringRequest(Request.Method.POST, getString(R.string.webservice) + "changePassword.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a malformed reply does not leave it
                // on screen.
                hideDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing "success" key or a non-JSON body throws JSONException, and the
                    // catch shows the exception text instead of a server message.
                    if (obj.getString("success").equals("1")) {
                        Toast.makeText(getApplicationContext(), "Password Changed", Toast.LENGTH_LONG).show();
                        // The toast uses the application context, so it stays visible after finish
                        // closes this screen.
                        finish();
                    } else {
                        snackbar = Snackbar.make(cl, obj.getString("message"), Snackbar.LENGTH_LONG);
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
                // Network failures and error statuses arrive here. The error text is shown as is,
                // and the fields keep their contents for another try.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("oldpassword", oldpassword);
                params.put("newpassword", newpassword);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "req_changepassword");
    }

    private void showDialog() {
        pdLoading.setMessage("\tLoading...");
        // Not cancellable, so the user cannot leave the dialog and tap Change again while a
        // request is in flight.
        pdLoading.setCancelable(false);
        pdLoading.show();
    }

    private void hideDialog() {
        pdLoading.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
