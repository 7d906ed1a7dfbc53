package com.dratavan.ecommerceapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The cart kept in DatabaseHandler: its lines with their totals and the grand total. A long press
 * removes a line; Checkout opens CheckOutActivity with the lines, as a product screen's Buy Now
 * does with its one product.
 */
public class ShopingCartActivity extends AppCompatActivity {

    DatabaseHandler db;
    CoordinatorLayout cl;
    Snackbar snackbar;
    RecyclerView Recyclerview;
    TextView txttotal;
    Button btncheckout;
    List<eCommerce> cart;
    ArrayList<HashMap<String, String>> arraylistsync;
    int total, shipping;
    String p_cod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopingcart);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Shopping Cart");
        db = new DatabaseHandler(this);
        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        txttotal = (TextView) findViewById(R.id.txt_cart_total);
        btncheckout = (Button) findViewById(R.id.btn_cart_checkout);
        Recyclerview = (RecyclerView) findViewById(R.id.recycler_cart);
        Recyclerview.setLayoutManager(new LinearLayoutManager(this));

        Recyclerview.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), Recyclerview, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
                // deleteContact matches the product id; a product is in the cart only once.
                db.deleteContact(String.valueOf(cart.get(position).getPID()));
                showCart();
                snackbar = Snackbar.make(cl, "Product Removed", Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }));

        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cart.isEmpty()) {
                    snackbar = Snackbar.make(cl, "Cart Is Empty", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    Intent intent = new Intent(ShopingCartActivity.this, CheckOutActivity.class);
                    intent.putExtra("products", new Gson().toJson(arraylistsync));
                    intent.putExtra("p_cod", p_cod);
                    intent.putExtra("shippingprice", String.valueOf(shipping));
                    intent.putExtra("totalamount", total);
                    // Not a single product's Buy Now: the cart is emptied once the order is placed.
                    intent.putExtra("ProductViewActivity", false);
                    startActivity(intent);
                }
            }
        });
    }

    // The cart is read again on return, as checkout empties it.
    @Override
    protected void onResume() {
        super.onResume();
        showCart();
    }

    /**
     * Packs each line under the keys a product screen sends to checkout and adds up the total.
     * The order ships as one parcel at the dearest line's shipping price, and is cash on delivery
     * only when every line allows it.
     */
    private void showCart() {
        cart = db.getAllContacts();
        arraylistsync = new ArrayList<HashMap<String, String>>();
        total = 0;
        shipping = 0;
        p_cod = "1";
        for (eCommerce line : cart) {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("id", String.valueOf(line.getPID()));
            values.put("cat_id", String.valueOf(line.getCAT_ID()));
            values.put("cat_name", line.getCAT_NAME());
            values.put("p_name", line.getProduct_Name());
            values.put("p_brand", line.getBRAND_NAME());
            values.put("p_img", line.getImgs_Url());
            values.put("p_qnt_id", String.valueOf(line.getQUANTITY_ID()));
            values.put("p_qnt", String.valueOf(line.getQUANTITY()));
            values.put("price", String.valueOf(line.getPrice()));
            values.put("p_des", line.getPRODUCT_DES());
            values.put("p_clr", line.getP_CLR());
            values.put("p_size", line.getP_SIZE());
            arraylistsync.add(values);
            total += line.getPrice() * line.getQUANTITY();
            shipping = Math.max(shipping, Integer.parseInt(line.getShippingprice()));
            if (!"1".equals(line.getPRODUCT_COD())) {
                p_cod = "0";
            }
        }
        Recyclerview.setAdapter(new AdapterCheckout(this, CheckOutActivity.lines(arraylistsync)));
        txttotal.setText("Total: Rs. " + total);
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
