/*
 * Checks the typed email and password on the device, then posts them through the shared Volley
 * queue and handles the JSON answer on the main thread. A modal progress dialog is shown before
 * the request and dismissed on each reply, whether it succeeds, fails on the network or fails to
 * parse. When "success" is "1" the profile goes into SessionManager, and the delivery fields
 * follow only when the answer has a non-empty address; then the activity finishes. Any other
 * success value shows the server's own message.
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
 * Email and password, posted to login.php; the profile it answers is kept in the session (with the
 * delivery details when the profile has an address) and the screen closes.
 */
public class LoginActivity extends AppCompatActivity {

    EditText editTextEmail, editTextPassword;
    Button buttonLogin;
    CoordinatorLayout cl;
    Snackbar snackbar;
    SessionManager session;
    /**
     * Created once in onCreate and reused for every attempt; it is not cancelable, so it stays up
     * until hideDialog runs from a response or error callback.
     */
    ProgressDialog pdLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Login");

        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        session = new SessionManager(getApplicationContext());
        pdLoading = new ProgressDialog(this);
        editTextEmail = (EditText) findViewById(R.id.et_login_email);
        editTextPassword = (EditText) findViewById(R.id.et_login_password);
        buttonLogin = (Button) findViewById(R.id.btn_login);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so spaces around a password are
                // sent as typed, and a password of only spaces passes the empty check.
                String email = editTextEmail.getText().toString().trim();
                String password = editTextPassword.getText().toString();
                // Empty fields are checked first, then connectivity, so no request is built unless
                // both checks pass.
                if (email.length() == 0 || password.length() == 0) {
                    snackbar = Snackbar.make(cl, "Please Enter Email ID and Password", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (!CheckNetworkConnection.isConnectionAvailable(LoginActivity.this)) {
                    snackbar = Snackbar.make(cl, "No Internet Connection", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    login(email, password);
                }
            }
        });
    }

    private void login(final String email, final String password) {
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, getString(R.string.webservice) + "login.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // "success" must be present and exactly "1"; a missing key throws
                    // JSONException and goes to the catch below, which shows the exception text.
                    if (obj.getString("success").equals("1")) {
                        session.createLoginSession(obj.getString("id"), obj.getString("name"), obj.getString("email"), password, obj.getString("mobileno"));
                        // optString gives an empty string when "address" is absent, so such an
                        // answer skips the address step instead of throwing; when it is present,
                        // every other address key must exist or getString throws.
                        if (obj.optString("address").length() > 0) {
                            session.createCustomerAddress(obj.getString("mobileno"), obj.getString("address"), obj.getString("landmark"), obj.getString("pincode"), obj.getString("city"), obj.getString("state"), obj.getString("country"));
                        }
                        // The screen closes only on success; on every other path it stays open so
                        // the user can retry.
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
                // Volley calls this for network failures and error statuses instead of onResponse;
                // the error text is shown as a toast.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams to build the form-encoded POST body, here the two fields
                // "email" and "password".
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        // Queued on AppController's shared queue under the tag "req_login".
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    private void showDialog() {
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
    }

    private void hideDialog() {
        pdLoading.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
