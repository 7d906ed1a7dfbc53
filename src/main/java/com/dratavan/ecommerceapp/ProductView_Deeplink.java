/*
 * Shows one product opened from a deep link or a "referrer" extra. onCreate takes the product id,
 * starts two background fetches (one for the product record, one for its image list) and wires the
 * quantity, review, cart, share and checkout controls. GetProduct fills the shared product fields
 * (price, stock, category, description, image) and enables the review and checkout buttons once
 * they are parsed. The add-to-cart and checkout handlers read those same fields, so they depend on
 * that fetch having finished. GetProductImages fills a horizontal gallery and a static list of
 * image maps, and the cart row count from the local database drives a badge on the action bar cart
 * icon.
 */
package com.dratavan.ecommerceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flyco.labelview.LabelView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductView_Deeplink extends AppCompatActivity {

    /**
     * Public static handle to the live instance; set in onCreate and cleared in onDestroy only
     * while it still points at that instance.
     */
    public static AppCompatActivity activity;
    // Connection Time Out
    public static final int CONNECTION_TIMEOUT = 50000;
    // Connection Read Time Out
    public static final int READ_TIMEOUT = 55000;
    ProgressBar progressBar;
    String productid;
    RecyclerView ProductRecyclerView;
    private AdapterProductDeeplinkImages mAdapter;
    /**
     * Filled by GetProductImages with one id/p_id/image map per image, and replaced by an empty
     * list in each onCreate.
     */
    public static ArrayList<HashMap<String, String>> arraylist;
    HashMap<String, String> map;
    ProgressDialog mProgressDialog;
    CoordinatorLayout cl;
    String strproductname;
    private WebView wv_desccription;
    Snackbar snackbar;
    String strbrandname, stroprice, strprice, description;
    String strmodel, strshare, strfeatured, strrating;
    String strresentproducts;
    String p_cod, strshippingprice;
    String strper;
    TextView txtproductname, txtbrandname,
            txtdesccription, txtprice, txtoprice, txtper, txtquantity;
    TextView mvmblueauditimings, mvmcast, mvmsynopsis;
    RatingBar productratingbar;
    Button seereviews, givereview, btncheckout, btnaddtocart, btn_qnt_inc, btn_qnt_decr;
    /**
     * quantity is the count chosen with the plus and minus buttons; it starts at 0 and never drops
     * below 0. Add-to-cart and checkout read the count back from txtquantity, not from this field.
     */
    int quantity = 0, qnt = 0;
    ImageView ivn, imgview, imgviewsoldout;
    FloatingActionButton addtocart, addtowishlist, share;
    String image;
    Float rtng, original_price, offer_price, per;
    RatingBar ratings;
    LabelView discount_per;
    SessionManager session;
    String strnopq, strquantity, strdescription, strshipping, strproduct_id;
    int nopq = 0;
    Integer[] items;
    LayerDrawable icon;
    /**
     * cartvalue is the cart row count as text for the action bar badge; it is recomputed from db
     * in onCreate, in onResume and after a product is added.
     */
    String cartvalue, totalamount, strproductrating;
    /**
     * Holds the single line sent to checkout as JSON; it is cleared after each launch so repeated
     * taps do not pile up lines.
     */
    ArrayList<HashMap<String, String>> arraylistsync;
    ArrayAdapter<Integer> adapter;
    DatabaseHandler db;
    DatabaseHandlerRecentProducts dbr;
    Gson gson;
    JSONArray jsonarray;
    int total;
    /**
     * Set from the product response; both the stored cart row and the checkout payload read them.
     */
    public static String cat_id;
    public static String cat_name;
    /**
     * Stock taken from the product's p_qnt. It stays 0 until GetProduct parses a product, so
     * before then any positive quantity is refused as more than in stock.
     */
    int max_qnt;
    JSONObject jsonobject;
    int striper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Product");
        db = new DatabaseHandler(this);
        dbr = new DatabaseHandlerRecentProducts(this);
        // This static reference lets other classes reach the current instance; it points at the
        // most recently created one until that one is destroyed.
        activity = this;
        arraylist = new ArrayList<HashMap<String, String>>();
        // Computed before the menu is built so that onCreateOptionsMenu has a count to show on the
        // badge.
        cartvalue = String.valueOf(db.getContactsCount());
        arraylistsync = new ArrayList<HashMap<String, String>>();
        gson = new GsonBuilder().create();
        session = new SessionManager(getApplicationContext());

        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgview = (ImageView) findViewById(R.id.imageViewnew);
        imgviewsoldout = (ImageView) findViewById(R.id.imageViewnewSoldout);
        ivn = (ImageView) findViewById(R.id.imageViewnew);
        ratings = (RatingBar) findViewById(R.id.productratingbar);
        discount_per = (LabelView) findViewById(R.id.discount_per);
        txtquantity = (TextView) findViewById(R.id.pv_txt_quantity);
        addtocart = (FloatingActionButton) findViewById(R.id.pv_fab_addtocart);
        share = (FloatingActionButton) findViewById(R.id.pv_fab_share);
        ProductRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_product_imgs);
        txtproductname = (TextView) findViewById(R.id.pv_txt_productname);
        txtbrandname = (TextView) findViewById(R.id.pv_txt_brandname);
        txtprice = (TextView) findViewById(R.id.pv_txt_price);
        txtoprice = (TextView) findViewById(R.id.pv_txt_oprice);
        txtper = (TextView) findViewById(R.id.textper);
        productratingbar = (RatingBar) findViewById(R.id.productratingbar);
        wv_desccription = findViewById(R.id.wv_description);
        // Renders the description text at 85% of its normal size.
        wv_desccription.getSettings().setTextZoom(85);
        // Transparent, so the layout behind shows through the WebView.
        wv_desccription.setBackgroundColor(Color.TRANSPARENT);
        // Hide the vertical scrollbar
        wv_desccription.setVerticalScrollBarEnabled(false);

        seereviews = (Button) findViewById(R.id.pv_btn_seereviews);
        givereview = (Button) findViewById(R.id.pv_btn_writereview);
        btn_qnt_inc = (Button) findViewById(R.id.btn_qnt_increment);
        btn_qnt_decr = (Button) findViewById(R.id.btn_qnt_decrement);
        btncheckout = (Button) findViewById(R.id.pv_btn_checkout);
        //Disable buttons until the product is loaded
        seereviews.setEnabled(false);
        givereview.setEnabled(false);
        btncheckout.setEnabled(false);


        Intent intent = getIntent();

        // Fetch product id from the referrer extra or the deep link URL

        if (getIntent().getStringExtra("referrer") != null) {
            productid = getIntent().getStringExtra("referrer");
        }
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {

            // Takes the last path segment as the id, e.g. ".../product/42" gives "42"; a URL
            // ending in "/" gives an empty id.
            productid = data.substring(data.lastIndexOf("/") + 1);

        }

        // Both tasks read productid, so it must be set first; AsyncTask.execute runs them one
        // after another on the shared serial executor.
        new GetProduct().execute();
        new GetProductImages().execute();


        btn_qnt_decr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the count at 0 or above.
                if (quantity > 0) {
                    quantity--;
                    txtquantity.setText(String.valueOf(quantity));
                }
            }
        });

        btn_qnt_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity++;
                txtquantity.setText(String.valueOf(quantity));
            }
        });

        seereviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProductView_Deeplink.this, GetReviewsActivity.class);
                i.putExtra("p_id", productid);
                startActivity(i);
            }
        });

        givereview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reviews need the logged-in customer's id and name from the session, which are
                // passed along with the product id.
                if (session.isLoggedIn()) {
                    HashMap<String, String> user = session.getUserDetails();

                    String id = user.get("id");
                    String name = user.get("name");
                    Intent in = new Intent(ProductView_Deeplink.this, WriteReviewActivity.class);
                    in.putExtra("p_id", productid);
                    in.putExtra("c_id", id);
                    in.putExtra("c_name", name);
                    startActivity(in);
                } else {
                    snackbar = Snackbar
                            .make(cl, "Please Login First", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        });

        addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The displayed quantity text is parsed; the plus and minus buttons only ever put
                // whole numbers there.
                strnopq = txtquantity.getText().toString();
                nopq = Integer.parseInt(strnopq);
                if (nopq == 0) {
                    snackbar = Snackbar
                            .make(cl, "Select Number Of Quantity", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (nopq > max_qnt) {
                    snackbar = Snackbar
                            .make(cl, "Number Of Quantity More Than In Stock", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    // A deep link offers no colour or size choice, so the line carries the "free"
                    // markers and no size id.
                    db.addContact(new eCommerce(1, Integer.parseInt(cat_id), cat_name, Integer.parseInt(productid), strproductname, strbrandname, Integer.parseInt(strprice), 0, nopq, description, p_cod, image, strproductrating, strfeatured, strshippingprice, "Free Color", "Free Size"));
                    // The swapped icon and the disabled button stop the same product from being
                    // added twice from this screen.
                    addtocart.setImageResource(R.drawable.pv_fab_addedcart);
                    addtocart.setEnabled(false);
                    snackbar = Snackbar
                            .make(cl, "Product Added", Snackbar.LENGTH_LONG);
                    snackbar.show();
                    // Recounting and then invalidating the menu reruns onCreateOptionsMenu, which
                    // redraws the badge with the new count.
                    cartvalue = String.valueOf(db.getContactsCount());
                    invalidateOptionsMenu();
                }


            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text carries the product and brand names plus a store link built from
                // this app's package name.
                strshare = "Product Name:- " + strproductname + "\nBrand Name:- " + strbrandname + "\nClick Here To Buy This Product" + " "
                        + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // Until the image has loaded, or when it could not, there is no picture to share.
                if (!(imgview.getDrawable() instanceof GlideBitmapDrawable)) {
                    return;
                }
                GlideBitmapDrawable drawable = (GlideBitmapDrawable) imgview.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                sendIntent.putExtra(Intent.EXTRA_TEXT, strshare);
                // insertImage writes the bitmap into the device's image collection and returns a
                // content URI string, which is parsed and attached as the shared stream.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description")));
                sendIntent.setType("image/*");
                startActivity(Intent.createChooser(sendIntent, "Share Image"));
            }
        });
        btncheckout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A guest sees a snackbar whose LOGIN action opens MyAccountActivity; nothing is
                // sent to checkout.
                if (!session.isLoggedIn()) {
                    snackbar = Snackbar
                            .make(cl, "Please Login First", Snackbar.LENGTH_LONG)
                            .setAction("LOGIN", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(ProductView_Deeplink.this, MyAccountActivity.class);
                                    startActivity(in);
                                }
                            });
                    snackbar.show();
                } else {
                    // Same quantity checks as add-to-cart; before the product loads, max_qnt is 0
                    // and any positive count is refused here.
                    strnopq = txtquantity.getText().toString();
                    nopq = Integer.parseInt(strnopq);
                    if (nopq == 0) {
                        snackbar = Snackbar
                                .make(cl, "Select Number Of Quantity", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else if (nopq > max_qnt) {
                        snackbar = Snackbar
                                .make(cl, "Number Of Quantity More Than In Stock", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else if (nopq <= max_qnt) {
                        HashMap<String, String> values = new HashMap<String, String>();
                        values.put("id", productid);
                        values.put("cat_id", cat_id);
                        values.put("cat_name", cat_name);
                        values.put("p_name", strproductname);
                        values.put("p_brand", strbrandname);
                        values.put("p_img", image);
                        values.put("p_qnt", txtquantity.getText().toString());
                        values.put("price", strprice);
                        values.put("p_des", description);
                        // This screen offers no colour or size: the line carries the free markers
                        // that the checkout rows read, as the cart line stored here does.
                        values.put("p_clr", "Free Color");
                        values.put("p_size", "Free Size");
                        arraylistsync.add(values);
                        // strprice must be a whole number: a price of "250" with quantity 3 gives
                        // a total of 750, which is passed as an int extra.
                        total = Integer.parseInt(strprice) * Integer.parseInt(txtquantity.getText().toString());

                        Intent in = new Intent(ProductView_Deeplink.this, CheckOutActivity.class);
                        in.putExtra("products", gson.toJson(arraylistsync));
                        in.putExtra("p_cod", p_cod);
                        in.putExtra("shippingprice", strshippingprice);
                        in.putExtra("totalamount", total);
                        // A single product bought now: the checkout leaves the cart alone.
                        in.putExtra("ProductViewActivity", true);
                        startActivity(in);
                        // Runs after startActivity has been handed the JSON, so the next checkout
                        // starts from an empty list.
                        arraylistsync.clear();

                    }
                }

            }
        });
    }


    /**
     * Downloads the record for productid in the background, then on the main thread copies its
     * fields into the activity, enables the buttons and fills the views.
     */
    private class GetProduct extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The id is URL-encoded into the query string of the getProduct.php endpoint under
                // the webservice base URL.
                url = new URL(getString(R.string.webservice) + "getProduct.php?id=" + URLEncoder.encode(String.valueOf(productid), "UTF-8"));
            } catch (MalformedURLException | UnsupportedEncodingException e) {
                e.printStackTrace();
                // Error text is returned as if it were a body; onPostExecute then fails to parse
                // it as JSON and shows the message in a toast.
                return e.toString();
            }
            try {
                // Set up the GET connection
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");

                // No request body is written; the response is read only through getInputStream.
                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }

            try {

                // Reading the response code sends the request and waits for the status, within the
                // timeouts set above.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators, which leaves JSON content intact.
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {
                    // Any status other than 200 yields this marker, which then fails JSON parsing
                    // in onPostExecute.
                    return ("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // Runs on every path after the connection was opened, including after an
                // IOException while reading.
                conn.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String result) {

            //this method will be running on UI thread
            if (result.equals("No Products found")) {
                // The service answers with exactly this text when nothing matches; the buttons
                // then stay disabled.
                snackbar = Snackbar
                        .make(cl, "No Products found", Snackbar.LENGTH_LONG);
                snackbar.show();
            } else {
                try {
                    JSONArray jArray = new JSONArray(result);
                    // Extract the product fields from json
                    for (int i = 0; i < jArray.length(); i++) {
                        // Each element overwrites the same fields, so with several elements the
                        // last one's values are kept.
                        JSONObject json_data = jArray.getJSONObject(i);

                        cat_id = json_data.getString("p_cat_id");
                        cat_name = json_data.getString("p_cat");
                        productid = json_data.getString("id");
                        strproductname = json_data.getString("p_name");
                        strbrandname = json_data.getString("p_brand");
                        image = json_data.getString("p_img");
                        strquantity = json_data.getString("p_qnt");
                        stroprice = json_data.getString("o_price");
                        strprice = json_data.getString("price");
                        description = json_data.getString("p_des");
                        p_cod = json_data.getString("cod");
                        strfeatured = json_data.getString("featured");
                        strshippingprice = json_data.getString("shippingprice");
                        strproductrating = json_data.getString("rating");
                    }
                    // p_qnt must be an integer string; it becomes the upper limit for the quantity
                    // checks.
                    max_qnt = Integer.parseInt(strquantity);
                } catch (JSONException e) {
                    Toast.makeText(ProductView_Deeplink.this, e.toString(), Toast.LENGTH_LONG).show();
                    // Returning here leaves the review and checkout buttons disabled and max_qnt
                    // unchanged.
                    return;
                }
                // The buttons are enabled only here, after a product has been read.
                seereviews.setEnabled(true);
                givereview.setEnabled(true);
                btncheckout.setEnabled(true);
                // The rating text must parse as a float.
                ratings.setRating(Float.parseFloat(strproductrating));

                // An original price of "0" means no discount. Otherwise, for example, o_price 1000
                // and price 750 give (1000 - 750) / 1000 * 100 = 25, shown as "25%" next to the
                // struck-through original.
                if (!stroprice.equals("0")) {
                    original_price = Float.parseFloat(stroprice);
                    offer_price = Float.parseFloat(strprice);
                    per = ((original_price - offer_price) / original_price) * 100;
                    txtper.setVisibility(View.VISIBLE);
                    txtper.setText(String.valueOf(Math.round(per)) + "%");
                    txtoprice.setVisibility(View.VISIBLE);
                    txtoprice.setText("Rs " + stroprice);
                    txtoprice.setTextColor(ContextCompat.getColor(ProductView_Deeplink.this, R.color.red));
                    txtoprice.setPaintFlags(txtoprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }


                // Zero or negative stock shows the sold-out overlay; the quantity checks still
                // allow nothing above that stock.
                if (Integer.parseInt(strquantity) <= 0) {
                    imgviewsoldout.setVisibility(View.VISIBLE);
                }

                // The name may hold HTML entities or tags, which fromHtml turns into styled text.
                txtproductname.setText(Html.fromHtml(strproductname));
                txtbrandname.setText(strbrandname);
                txtprice.setText("Rs " + strprice);
                // The description is HTML and is rendered in the WebView rather than a TextView.
                wv_desccription.loadData(description, "text/html; charset=utf-8", "UTF-8");

                // Load the product image and hide the progress bar once it is ready or failed
                Glide.with(ProductView_Deeplink.this)
                        .load(getString(R.string.webimage) + image)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // Both callbacks only hide the spinner. Returning false lets Glide
                            // carry on with its default handling, so on success the drawable is
                            // still set into imgview, where the share handler reads it.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                        })
                        .into(imgview);


                // Repeats the stock check made above; it has the same effect.
                if (Integer.parseInt(strquantity) <= 0) {
                    imgviewsoldout.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The cart may change in other screens, so the count and badge are refreshed every time
        // this screen returns to the front.
        cartvalue = String.valueOf(db.getContactsCount());
        invalidateOptionsMenu();
    }

    /**
     * Handling the quantity form button clicks
     */
    public void increment(View view) {
        // Does the same as btn_qnt_inc's listener; it is public and takes a View so it matches the
        // click-handler signature.
        quantity = quantity + 1;

        display(quantity);

    }

    public void decrement(View view) {
        // Like the minus button's listener, it stops at 0.
        if (quantity > 0) {
            quantity = quantity - 1;
            display(quantity);
        }
    }

    private void display(int number) {

        // Concatenation with an empty string turns the number into text.
        txtquantity.setText("" + number);

    }

    /**
     * Puts count on the ic_badge layer of icon, reusing the BadgeDrawable already there when there
     * is one, so repeated calls update a single badge rather than creating a new one each time.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;
        // Reuse drawable if possible
        Drawable reuse = icon
                .findDrawableByLayerId(R.id.ic_badge);
        // A layer of some other drawable type is replaced by a new BadgeDrawable.
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // mutate gives this icon its own drawable state, so changing the layer does not alter
        // other users of the same menu resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have taken the static slot; only the instance it points at
        // clears it.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The cart item's icon must be a layer list holding an ic_badge layer, or this cast and
        // the badge lookup fail.
        icon = (LayerDrawable) menu.findItem(R.id.action_cart).getIcon();
        setBadgeCount(this, icon, cartvalue);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // The action bar up arrow simply closes this screen.
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_cart) {

            Intent shoppingcart = new Intent(ProductView_Deeplink.this,
                    ShopingCartActivity.class);
            startActivity(shoppingcart);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches every image of the product and shows them in a horizontal list, also adding each one
     * to the static arraylist.
     */
    private class GetProductImages extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Uses the getProductImages.php endpoint, with the same encoding, timeouts and
                // error strings as GetProduct.
                url = new URL(getString(R.string.webservice) + "getProductImages.php?p_id=" + URLEncoder.encode(String.valueOf(productid), "UTF-8"));
            } catch (MalformedURLException | UnsupportedEncodingException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
                // Set up the GET connection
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

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {
                    return ("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                conn.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String result) {

            // Adapter rows are built in this list; an empty JSON array gives an adapter with no
            // items.
            List<DataProductImages> subList = new ArrayList<>();
            try {
                JSONArray jArray = new JSONArray(result);
                // Extract data from json and store into lists
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    DataProductImages data = new DataProductImages();
                    data.p_img = json_data.getString("image");
                    data.p_id = json_data.getString("p_id");
                    data.id = json_data.getString("id");
                    subList.add(data);
                    // A new map for each image keeps the entries in arraylist from sharing one
                    // object.
                    map = new HashMap<String, String>();
                    map.put("id", json_data.getString("id"));
                    map.put("p_id", json_data.getString("p_id"));
                    map.put("image", json_data.getString("image"));
                    arraylist.add(map);


                }
                // Setup and Handover data to recyclerview
                mAdapter = new AdapterProductDeeplinkImages(ProductView_Deeplink.this, subList);
                ProductRecyclerView.setAdapter(mAdapter);
                // A horizontal layout lets the images scroll sideways.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProductView_Deeplink.this, LinearLayoutManager.HORIZONTAL, false);
                ProductRecyclerView.setLayoutManager(linearLayoutManager);
                // Turned off so the list does not take part in nested scrolling with the screen's
                // scrolling parent.
                ProductRecyclerView.setNestedScrollingEnabled(false);


            } catch (JSONException e) {
                // An unparsable response leaves the image gallery empty and is shown
                Toast.makeText(ProductView_Deeplink.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }

}
