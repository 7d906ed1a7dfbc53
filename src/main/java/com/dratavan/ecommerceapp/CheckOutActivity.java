/*
 * Checkout screen driven by its intent extras. onCreate decodes the "products" JSON into maps,
 * turns them into DataNewProducts lines for AdapterCheckout, and shows the subtotal, shipping and
 * their sum. The place-order button checks that cash on delivery is offered and that
 * SessionManager holds customer details before placeOrder posts everything. The server's answer,
 * or "error", goes to OrderPlacedActivity and this screen closes. strproducts is posted exactly as
 * received, so the server gets the same JSON the caller built.
 */
package com.dratavan.ecommerceapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the lines sent by a product screen or the cart ("products", Gson list of maps), the
 * subtotal ("totalamount"), the shipping and their total, and places the order on placeOrder.php.
 * Cash on delivery is the one payment mode, offered where "p_cod" is "1".
 */
public class CheckOutActivity extends AppCompatActivity {

    CoordinatorLayout cl;
    RecyclerView Recyclerview;
    TextView txtsubtotal, txtshipping, txttotal;
    RadioButton rbcod;
    Button btnplaceorder;
    Snackbar snackbar;
    SessionManager session;
    DatabaseHandler db;
    ProgressDialog pdLoading;
    /**
     * p_cod must be "1" for cash on delivery; any other value, or a missing extra, hides the
     * option.
     */
    String strproducts, p_cod;
    /**
     * Amounts are ints, so they are whole units; the grand total is never stored and is recomputed
     * as subtotal + shipping wherever it is needed.
     */
    int subtotal, shipping;
    /**
     * Read from the "ProductViewActivity" extra; when the extra is missing it is false, and the
     * order is treated as coming from the cart.
     */
    boolean fromProductView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Checkout");
        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        Recyclerview = (RecyclerView) findViewById(R.id.recycler_checkout);
        txtsubtotal = (TextView) findViewById(R.id.txt_subtotal);
        txtshipping = (TextView) findViewById(R.id.txt_shipping);
        txttotal = (TextView) findViewById(R.id.txt_total);
        rbcod = (RadioButton) findViewById(R.id.rb_cod);
        btnplaceorder = (Button) findViewById(R.id.btn_placeorder);
        db = new DatabaseHandler(this);
        pdLoading = new ProgressDialog(this);

        session = new SessionManager(getApplicationContext());
        session.checkLogin();
        // A user who is still not logged in after checkLogin leaves this screen.
        if (!session.isLoggedIn()) {
            finish();
        }

        strproducts = getIntent().getExtras().getString("products");
        p_cod = getIntent().getExtras().getString("p_cod");
        // getInt returns 0 when "totalamount" is missing or was not put as an int.
        subtotal = getIntent().getExtras().getInt("totalamount");
        // "shippingprice" arrives as a String and must parse as an integer: "50" works, while
        // "50.00" or a missing extra throws here.
        shipping = Integer.parseInt(getIntent().getExtras().getString("shippingprice"));
        fromProductView = getIntent().getExtras().getBoolean("ProductViewActivity");

        // The TypeToken carries the generic type, so Gson builds a list of String-to-String maps;
        // each map becomes one checkout line.
        ArrayList<HashMap<String, String>> products = new Gson().fromJson(strproducts, new TypeToken<ArrayList<HashMap<String, String>>>() {}.getType());
        Recyclerview.setAdapter(new AdapterCheckout(this, lines(products)));
        Recyclerview.setLayoutManager(new LinearLayoutManager(this));

        txtsubtotal.setText("Subtotal: Rs. " + subtotal);
        txtshipping.setText("Shipping: Rs. " + shipping);
        txttotal.setText("Total: Rs. " + (subtotal + shipping));

        // Calling "1".equals(p_cod) rather than p_cod.equals("1") means a missing p_cod hides the
        // option instead of throwing.
        if (!"1".equals(p_cod)) {
            rbcod.setVisibility(View.GONE);
        }

        btnplaceorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is checked again at tap time, because hiding the radio button does not
                // disable the place-order button.
                if (!"1".equals(p_cod)) {
                    snackbar = Snackbar.make(cl, "Cash On Delivery Is Not Available For This Order", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (!session.isFillData()) {
                    // The order is delivered to the details kept in the session.
                    startActivity(new Intent(CheckOutActivity.this, CustomerDetailsActivity.class));
                } else {
                    placeOrder();
                }
            }
        });
    }

    /**
     * The checkout lines for AdapterCheckout from the maps a product screen or the cart sends.
     */
    static List<DataNewProducts> lines(List<HashMap<String, String>> products) {
        List<DataNewProducts> data = new ArrayList<>();
        // A key missing from a map leaves that field null, and an empty list gives an empty
        // checkout.
        for (HashMap<String, String> product : products) {
            DataNewProducts line = new DataNewProducts();
            line.id = product.get("id");
            line.p_name = product.get("p_name");
            line.p_brand = product.get("p_brand");
            line.p_img = product.get("p_img");
            line.price = product.get("price");
            line.p_qnt = product.get("p_qnt");
            line.p_clr = product.get("p_clr");
            line.p_size = product.get("p_size");
            data.add(line);
        }
        return data;
    }

    /**
     * Posts the user's details and the lines to placeOrder.php, then shows OrderPlacedActivity
     * with "success", the server's message, or "error" when there is no answer.
     */
    private void placeOrder() {
        // The details are read once at tap time and captured for getParams, so changes made after
        // this point are not sent.
        final HashMap<String, String> user = session.getUserDetails();
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, getString(R.string.webservice) + "placeOrder.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                String strorder;
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("success").equals("1")) {
                        // An order from the cart empties it; a product's Buy Now leaves it alone.
                        if (!fromProductView) {
                            db.deleteAll();
                        }
                        strorder = "success";
                    } else {
                        // Any "success" other than "1" passes the server's message on for
                        // OrderPlacedActivity to show.
                        strorder = obj.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable reply becomes "error", the same value a network failure
                    // produces, so the next screen cannot tell the two apart.
                    strorder = "error";
                }
                showOrderPlaced(strorder);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                showOrderPlaced("error");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", user.get("id"));
                params.put("username", user.get("name"));
                params.put("email", user.get("email"));
                params.put("mno", user.get("mobileno"));
                params.put("address", user.get("address"));
                params.put("landmark", user.get("landmark"));
                params.put("pincode", user.get("pincode"));
                params.put("city", user.get("city"));
                params.put("state", user.get("state"));
                params.put("country", user.get("country"));
                params.put("products", strproducts);
                params.put("amount", String.valueOf(subtotal));
                params.put("shippingcost", String.valueOf(shipping));
                // The grand total is recomputed here; for example, subtotal 1200 and shipping 50
                // send "1250". The payment mode is always "COD".
                params.put("grandtotal", String.valueOf(subtotal + shipping));
                params.put("paymentmode", "COD");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "req_placeorder");
    }

    private void showOrderPlaced(String strorder) {
        Intent intent = new Intent(CheckOutActivity.this, OrderPlacedActivity.class);
        intent.putExtra("order", strorder);
        startActivity(intent);
        // finish follows startActivity, so Back from the result screen does not return to a
        // checkout whose order was already sent.
        finish();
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
