/*
 * Shows one product fetched from a web service and lets the user pick color, size and quantity,
 * then either store it in the local cart database or send it to checkout. onCreate reads the "pid"
 * extra, starts background requests for details, images and colors, and wires the click handlers.
 * Picking a color starts a size request, and picking a size sets the stock limit and size id that
 * the cart and checkout buttons check. The tasks and handlers share fields such as productid,
 * str_product_color_id, str_product_qty_id, str_product_max_qty and quantity. The cart badge is
 * recounted from the database on resume and after each add.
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
import com.dratavan.utils.CheckNetworkConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields are public static (activity, arraylist, cat_id, cat_name, str_product_color_id,
 * str_product_max_qty), so their values belong to the class rather than one screen; onCreate
 * recreates arraylist but leaves the static strings as the last instance set them.
 */
public class ProductView_Online extends AppCompatActivity {

    RecyclerView ProductRecyclerView;
    RecyclerView ProductColorRecyclerView;
    RecyclerView ProductSizeRecyclerView;

    JSONArray jsonarray;
    JSONObject jsonobject;
    HashMap<String, String> map;
    /**
     * Set to this instance in onCreate and cleared in onDestroy only while it still points to the
     * same instance, so a newer screen's reference is not wiped by an older one being destroyed.
     */
    public static AppCompatActivity activity;
    /**
     * One map per image row (keys id, p_id, image), appended by GetProductImages alongside the
     * adapter data.
     */
    public static ArrayList<HashMap<String, String>> arraylist;

    private AdapterProductOnlineImages mAdapter;
    private AdapterProductColors mAdapterColors;
    private AdapterProductSizes mAdapterSizes;

    ImageView imgview, ivn, imgviewsoldout;
    FloatingActionButton addtocart, share, addtowishlist;

    Button btnaddtocart, btncheckout;
    Button btn_qnt_inc, btn_qnt_decr;

    TextView txtproductname, txtbrandname, txtprice, txtoprice, txtper, txtquantity;
    TextView txtprice_currency, txtoprice_currency;
    TextView txtdesccription, mvmsynopsis, mvmblueauditimings;
    TextView mvmcast;

    Button seereviews, givereview;
    RatingBar productratingbar;
    RatingBar ratings;
    LabelView discount_per;
    private WebView wv_desccription;
    /**
     * Both timeouts are in milliseconds as HttpURLConnection expects: 55 seconds to read, 50
     * seconds to connect.
     */
    public static final int READ_TIMEOUT = 55000;
    public static final int CONNECTION_TIMEOUT = 50000;
    DatabaseHandler db;

    public static String cat_id, cat_name;
    /**
     * An empty color id means no color is chosen yet, and a max quantity of "0" means no size
     * stock is known; both are reset when a new color is picked.
     */
    public static String str_product_color_id = "", str_product_max_qty = "0";
    String str_product_color_name, str_product_size_name, strproductname, strbrandname, stroprice, strdescription, strresentproducts, strmodel, strfeatured, strquantity, strprice, strrating, strshipping, strshippingprice, strnopq, strshare, strproductrating;
    /**
     * quantity mirrors the number shown in txtquantity and is reset to 0 whenever a color or size
     * is picked; nopq holds that text parsed at the moment a button is pressed.
     */
    int qnt = 0, nopq = 0, quantity = 0, striper;
    int total;
    String totalamount, strproduct_id, strper;
    String productid;
    /**
     * Id of the chosen size row, empty until a size is chosen or auto-selected; it is parsed to an
     * int when the product is stored in the cart.
     */
    String str_product_qty_id = "";
    String image;
    Integer[] items;
    Gson gson;
    SessionManager session;
    ProgressBar progressBar;
    Snackbar snackbar;
    CoordinatorLayout cl;
    Float original_price, offer_price;
    Float per, rtng;

    /**
     * The cart menu icon, captured in onCreateOptionsMenu so setBadgeCount can draw the count into
     * its ic_badge layer.
     */
    LayerDrawable icon;
    /**
     * Number of cart rows as text, shown in the badge each time the menu is rebuilt.
     */
    String cartvalue;

    ProgressDialog mProgressDialog;
    String p_cod;
    String description;
    ArrayAdapter<Integer> adapter;
    List<DataProductColors> data_color;
    List<DataProductSizes> data_size;
    /**
     * Holds the single product map sent to checkout; it is cleared right after the intent starts
     * so repeated Buy Now taps never send more than one entry.
     */
    ArrayList<HashMap<String, String>> arraylistsync;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Product");
        db = new DatabaseHandler(this);

        activity = this;
        arraylist = new ArrayList<HashMap<String, String>>();

        // Counted before the menu is created, so onCreateOptionsMenu already has a value to draw.
        cartvalue = String.valueOf(db.getContactsCount());

        arraylistsync = new ArrayList<>();
        gson = new GsonBuilder().create();

        session = new SessionManager(getApplicationContext());

        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgview = (ImageView) findViewById(R.id.imageViewnew);
        imgviewsoldout = (ImageView) findViewById(R.id.imageViewnewSoldout);

        // Same view id as imgview, so both fields refer to one ImageView.
        ivn = (ImageView) findViewById(R.id.imageViewnew);
        ratings = (RatingBar) findViewById(R.id.productratingbar);
        discount_per = (LabelView) findViewById(R.id.discount_per);

        addtocart = (FloatingActionButton) findViewById(R.id.pv_fab_addtocart);
        share = (FloatingActionButton) findViewById(R.id.pv_fab_share);

        ProductRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_product_imgs);
        ProductColorRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_product_colors);
        ProductSizeRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_product_sizes);

        txtproductname = (TextView) findViewById(R.id.pv_txt_productname);
        txtbrandname = (TextView) findViewById(R.id.pv_txt_brandname);
        txtprice = (TextView) findViewById(R.id.pv_txt_price);
        txtoprice = (TextView) findViewById(R.id.pv_txt_oprice);
        txtper = (TextView) findViewById(R.id.textper);
        txtquantity = (TextView) findViewById(R.id.pv_txt_quantity);
        productratingbar = (RatingBar) findViewById(R.id.productratingbar);
        wv_desccription = (WebView) findViewById(R.id.wv_description);
        // Renders the HTML description at 85 percent text size on a transparent background so it
        // blends with the layout.
        wv_desccription.getSettings().setTextZoom(85);
        wv_desccription.setBackgroundColor(Color.TRANSPARENT);
        wv_desccription.setVerticalScrollBarEnabled(false);

        seereviews = (Button) findViewById(R.id.pv_btn_seereviews);
        givereview = (Button) findViewById(R.id.pv_btn_writereview);

        txtprice_currency = (TextView) findViewById(R.id.pv_txt_price_currency);
        txtoprice_currency = (TextView) findViewById(R.id.pv_txt_oprice_currency);

        btncheckout = (Button) findViewById(R.id.pv_btn_checkout);
        btn_qnt_inc = (Button) findViewById(R.id.btn_qnt_increment);
        btn_qnt_decr = (Button) findViewById(R.id.btn_qnt_decrement);

        // These stay disabled until GetProduct parses the product; its onPostExecute enables them
        // only after a successful parse.
        seereviews.setEnabled(false);
        givereview.setEnabled(false);
        btncheckout.setEnabled(false);

        //Get the data from bundle
        Bundle extras = getIntent().getExtras();
        // productid comes only from the "pid" extra; every request URL and the cart check below
        // use it.
        if (extras.getString("pid") != null) {
            productid = getIntent().getExtras().getString("pid");
        }

        // execute() queues these on AsyncTask's default serial executor, so they run one after
        // another in this order, and each result is handled on the main thread.
        new GetProduct().execute();
        new GetProductImages().execute();
        new GetProductColors().execute();

        // Uses the intent's id before GetProduct returns; if this product is already in the cart
        // the add button shows the added icon and stays disabled.
        if (db.isAlreadyAddedToCart(Integer.parseInt(productid))) {
            addtocart.setImageResource(R.drawable.pv_fab_addedcart);
            addtocart.setEnabled(false);
        }

        ProductColorRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                ProductColorRecyclerView, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, final int position) {
                // Picking a color clears the quantity, size id and stock limit, so a size must be
                // chosen again for the new color before either button passes its checks.
                quantity = 0;
                txtquantity.setText("0");
                str_product_color_id = data_color.get(position).colorid;
                str_product_color_name = data_color.get(position).colorname;
                str_product_max_qty = "0";
                str_product_qty_id = "";
                // Fetches the sizes for this color; its result replaces data_size and the size
                // list.
                new GetProductSizes().execute();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        ProductSizeRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                ProductColorRecyclerView, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, final int position) {
                // Picking a size resets the quantity to 0 and takes the stock limit from that size
                // row.
                quantity = 0;
                txtquantity.setText("0");
                str_product_qty_id = data_size.get(position).id;
                str_product_size_name = data_size.get(position).size_name;
                str_product_max_qty = data_size.get(position).size_qty;

                // Example: size_qty "0" shows the sold-out image and disables both buttons;
                // size_qty "5" hides it and re-enables Buy Now.
                if (Integer.parseInt(str_product_max_qty) <= 0) {
                    imgviewsoldout.setVisibility(View.VISIBLE);
                    addtocart.setImageResource(R.drawable.pv_fab_cart);
                    addtocart.setEnabled(false);
                    btncheckout.setText("Sold Out");
                    btncheckout.setEnabled(false);
                } else {

                    // Even with stock, add to cart stays disabled when this product id already has
                    // a cart row.
                    if (db.isAlreadyAddedToCart(Integer.parseInt(productid))) {
                        addtocart.setImageResource(R.drawable.pv_fab_addedcart);
                        addtocart.setEnabled(false);
                    } else {
                        addtocart.setImageResource(R.drawable.pv_fab_addtocart);
                        addtocart.setEnabled(true);
                    }

                    imgviewsoldout.setVisibility(View.INVISIBLE);
                    btncheckout.setText("Buy Now");
                    btncheckout.setEnabled(true);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        btn_qnt_decr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The count never goes below 0.
                if (quantity > 0) {
                    quantity--;
                    txtquantity.setText(String.valueOf(quantity));
                }
            }
        });

        btn_qnt_inc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No upper bound here; the stock limit is only checked when a button is pressed.
                quantity++;
                txtquantity.setText(String.valueOf(quantity));
            }
        });
        seereviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ProductView_Online.this, GetReviewsActivity.class);
                // The review list screen receives the product id under the key "p_id".
                myIntent.putExtra("p_id", productid);
                startActivity(myIntent);
            }
        });
        givereview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing a review needs a session; the logged-in user's "id" and "name" are
                // passed along with the product id.
                if (!session.isLoggedIn()) {
                    snackbar = Snackbar.make(cl, "Please Login First", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    HashMap<String, String> user = session.getUserDetails();
                    String c_id = user.get("id");
                    String c_name = user.get("name");
                    Intent myIntent = new Intent(ProductView_Online.this, WriteReviewActivity.class);
                    myIntent.putExtra("p_id", productid);
                    myIntent.putExtra("c_id", c_id);
                    myIntent.putExtra("c_name", c_name);
                    startActivity(myIntent);
                }
            }
        });

        addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity is read back from the text view. Checks run in order color, size,
                // zero quantity, stock. Example: color chosen, size stock "2", text "3" gives 3 >
                // 2, so the stock message shows and nothing is stored.
                strnopq = txtquantity.getText().toString();
                nopq = Integer.parseInt(strnopq);

                if (str_product_color_id.equals("")) {
                    snackbar = Snackbar.make(cl, "Select Color", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (str_product_qty_id.equals("")) {
                    snackbar = Snackbar.make(cl, "Select Size", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (nopq == 0) {
                    snackbar = Snackbar.make(cl, "Select Number Of Quantity", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (nopq > Integer.parseInt(str_product_max_qty)) {
                    snackbar = Snackbar.make(cl, "Number Of Quantity More Than In Stock", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    // Needs GetProduct to have filled cat_id, strprice and the other product
                    // fields, since cat_id, strprice, productid and the size id are parsed as
                    // integers here along with the chosen color and size names.
                    db.addContact(new eCommerce(1, Integer.parseInt(cat_id), cat_name, Integer.parseInt(productid), strproductname, strbrandname, Integer.parseInt(strprice), Integer.parseInt(str_product_qty_id), Integer.parseInt(txtquantity.getText().toString()), description, p_cod, image, strproductrating, strfeatured, strshippingprice,str_product_color_name,str_product_size_name));
                    addtocart.setImageResource(R.drawable.pv_fab_addedcart);
                    addtocart.setEnabled(false);
                    snackbar = Snackbar.make(cl, "Product Added", Snackbar.LENGTH_LONG);
                    snackbar.show();
                    // Recounts the rows and invalidates the menu so onCreateOptionsMenu redraws
                    // the badge with the new count.
                    cartvalue = String.valueOf(db.getContactsCount());
                    invalidateOptionsMenu();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share text built from the product and brand names plus a store link for this
                // app's package name.
                strshare = "Product Name:- " + strproductname + "\n" + "Brand Name:- " + strbrandname + "\n" + "Click Here To Buy This Product " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                // Until the image has loaded, or when it could not, there is no picture to share.
                if (!(imgview.getDrawable() instanceof GlideBitmapDrawable)) {
                    return;
                }
                GlideBitmapDrawable drawable = (GlideBitmapDrawable) imgview.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, strshare);
                // insertImage writes the displayed bitmap into the media store and returns its
                // content URI as a string, which is parsed and attached as the stream to share.
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description")));
                whatsappIntent.setType("image/*");
                startActivity(Intent.createChooser(whatsappIntent, "Share Image"));
            }
        });

        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes first, then the login check, then the same selection
                // checks as add to cart.
                if (CheckNetworkConnection.isConnectionAvailable(ProductView_Online.this)) {
                    if (!session.isLoggedIn()) {
                        snackbar = Snackbar.make(cl, "Please Login First", Snackbar.LENGTH_LONG).setAction("LOGIN", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ProductView_Online.this, MyAccountActivity.class);
                                startActivity(intent);
                            }
                        });
                        snackbar.show();

                    } else {
                        strnopq = txtquantity.getText().toString();
                        nopq = Integer.parseInt(strnopq);

                        if (str_product_color_id.equals("")) {
                            snackbar = Snackbar.make(cl, "Select Color", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else if (str_product_qty_id.equals("")) {
                            snackbar = Snackbar.make(cl, "Select Size", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else if (nopq == 0) {
                            snackbar = Snackbar.make(cl, "Select Number Of Quantity", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else if (quantity > Integer.parseInt(str_product_max_qty)) {
                            snackbar = Snackbar.make(cl, "Number Of Quantity More Than In Stock", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else {
                            // One map describing the chosen product, color, size and quantity,
                            // serialized for the checkout screen.
                            HashMap<String, String> product = new HashMap<String, String>();
                            product.put("id", productid);
                            product.put("cat_id", cat_id);
                            product.put("cat_name", cat_name);
                            product.put("p_name", strproductname);
                            product.put("p_brand", strbrandname);
                            product.put("p_img", image);
                            product.put("p_qnt_id", str_product_qty_id);
                            product.put("p_qnt", txtquantity.getText().toString());
                            product.put("price", strprice);
                            product.put("p_des", description);
                            product.put("p_clr", str_product_color_name);
                            product.put("p_size", str_product_size_name);
                            arraylistsync.add(product);
                            // txtprice shows the "Rs " prefix, so the raw price is used here
                            total = Integer.parseInt(strprice) * Integer.parseInt(txtquantity.getText().toString());
                            Intent intent = new Intent(ProductView_Online.this, CheckOutActivity.class);
                            // Gson turns the list into a JSON array holding this one product map.
                            intent.putExtra("products", gson.toJson(arraylistsync));
                            intent.putExtra("p_cod", p_cod);
                            intent.putExtra("shippingprice", strshippingprice);
                            intent.putExtra("totalamount", total);
                            intent.putExtra("ProductViewActivity", true);
                            startActivity(intent);
                            arraylistsync.clear();
                        }
                    }

                } else {
                    snackbar = Snackbar.make(cl, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    snackbar.show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts the cart on every return to this screen, so changes made elsewhere (for example
        // in the cart screen) reach the badge.
        cartvalue = String.valueOf(db.getContactsCount());
        invalidateOptionsMenu();
    }

    /**
     * Draws the count into the icon's ic_badge layer, reusing the BadgeDrawable already there when
     * present, otherwise creating one.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // mutate gives the icon its own drawable state, so replacing the badge layer does not
        // change other users of the same drawable resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem itemCart = menu.findItem(R.id.action_cart);
        // Expects the cart menu icon to be a LayerDrawable with an ic_badge layer, as
        // setBadgeCount requires.
        icon = (LayerDrawable) itemCart.getIcon();
        setBadgeCount(this, icon, cartvalue);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_cart) {
            Intent cartIntent = new Intent(this, ShopingCartActivity.class);
            startActivity(cartIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the sizes of the product in the currently chosen color; started by a color click or by
     * the free-color shortcut in GetProductColors.
     */
    public class GetProductSizes extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Enter URL address where your json file resides
            try {
                // Example: productid "12" and color id "3" produce the webservice base followed by
                // getProductSizes.php?p_id=12&cid=3.
                url = new URL(getString(R.string.webservice) + "getProductSizes.php?p_id=" + productid + "&cid=" + str_product_color_id);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Errors come back as text instead of JSON, so onPostExecute fails to parse them
                // and shows them in a toast.
                return e.toString();
            }
            try {
                // Setup HttpURLConnection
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
                // getResponseCode sends the request and waits for the status; only 200 is read as
                // data.
                int response_code = conn.getResponseCode();
                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // readLine drops line breaks, so the lines are joined directly; that does not
                    // change the meaning of a JSON body.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {
                    // This text is not JSON, so it reaches the toast in onPostExecute.
                    return ("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // Runs on every path out of the try, including the returns.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // A new list on each result replaces the one the size click handler indexes.
            data_size = new ArrayList<>();
            try {
                JSONArray json = new JSONArray(result);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject c = json.getJSONObject(i);
                    DataProductSizes data_items = new DataProductSizes();
                    data_items.id = c.getString("id");
                    data_items.size_name = c.getString("size_name");
                    data_items.size_qty = c.getString("size_qty");
                    data_items.size_price = c.getString("size_price");
                    data_items.size_o_price = c.getString("size_o_price");
                    data_size.add(data_items);
                }

                // Only the first size is checked, by exact match against these eight spellings.
                // When it matches, that size is chosen automatically and no size list is shown.
                // Otherwise the user has to pick one, and an empty answer shows an empty list.
                if (!data_size.isEmpty() && (data_size.get(0).size_name.equals("Free Size") || data_size.get(0).size_name.equals("free size") || data_size.get(0).size_name.equals("Size Free") || data_size.get(0).size_name.equals("size free") || data_size.get(0).size_name.equals("FreeSize") || data_size.get(0).size_name.equals("freesize") || data_size.get(0).size_name.equals("SizeFree") || data_size.get(0).size_name.equals("sizefree"))) {
                    // Sets the same fields a size click sets, but only the sold-out image is
                    // updated here; the buttons keep their current state.
                    str_product_max_qty = data_size.get(0).size_qty;
                    str_product_qty_id = data_size.get(0).id;
                    str_product_size_name = data_size.get(0).size_name;

                    if (Integer.parseInt(str_product_max_qty) <= 0) {
                        imgviewsoldout.setVisibility(View.VISIBLE);
                    } else {
                        imgviewsoldout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A fresh adapter and horizontal layout replace any previous size list.
                    mAdapterSizes = new AdapterProductSizes(ProductView_Online.this, data_size);
                    ProductSizeRecyclerView.setAdapter(mAdapterSizes);
                    LinearLayoutManager HorizontalLayout = new LinearLayoutManager(ProductView_Online.this, LinearLayoutManager.HORIZONTAL, false);
                    ProductSizeRecyclerView.setLayoutManager(HorizontalLayout);
                    ProductSizeRecyclerView.setNestedScrollingEnabled(false);
                }
            } catch (JSONException e) {
                // A failed request, or the service's "none" text, is shown; the list stays empty.
                Toast.makeText(ProductView_Online.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the color choices for productid; the free-color shortcut chains straight into
     * GetProductSizes.
     */
    private class GetProductColors extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Enter URL address where your json file resides
            try {
                // Example: productid "12" gives the webservice base followed by
                // getProductColors.php?p_id=12.
                url = new URL(getString(R.string.webservice) + "getProductColors.php?p_id=" + productid);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Returned as text so the parse in onPostExecute fails and the message is shown.
                return e.toString();
            }
            try {
                // Setup HttpURLConnection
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
                // Only a 200 status is read as data; any other status becomes "unsuccessful".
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
                // Closes the connection on every path, including the early returns.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // This exact text marks the product sold out; it then fails the JSON parse below, so
            // it also appears in a toast.
            if (result.equals("No Colors Found")) {
                imgviewsoldout.setVisibility(View.VISIBLE);
                addtocart.setImageResource(R.drawable.pv_fab_cart);
                addtocart.setEnabled(false);
                btncheckout.setText("Sold Out");
                btncheckout.setEnabled(false);
            }
            // Replaced on every result; the color click handler indexes into this list.
            data_color = new ArrayList<>();
            try {
                JSONArray json = new JSONArray(result);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject c = json.getJSONObject(i);
                    DataProductColors data_items = new DataProductColors();
                    data_items.id = c.getString("id");
                    data_items.colorid = c.getString("clr_id");
                    data_items.colorname = c.getString("clr_nm");
                    data_items.hashcode = c.getString("clr_hc");
                    data_color.add(data_items);
                }

                // A first color with one of these eight exact names is chosen without user input
                // and its sizes are fetched at once.
                if (!data_color.isEmpty() && (data_color.get(0).colorname.equals("Free Color") || data_color.get(0).colorname.equals("free color") || data_color.get(0).colorname.equals("Color Free") || data_color.get(0).colorname.equals("color free") || data_color.get(0).colorname.equals("FreeColor") || data_color.get(0).colorname.equals("freecolor") || data_color.get(0).colorname.equals("ColorFree") || data_color.get(0).colorname.equals("colorfree"))) {
                    str_product_color_id = data_color.get(0).colorid;
                    str_product_color_name = data_color.get(0).colorname;
                    new GetProductSizes().execute();
                } else {
                    mAdapterColors = new AdapterProductColors(ProductView_Online.this, data_color);
                    ProductColorRecyclerView.setAdapter(mAdapterColors);
                    LinearLayoutManager HorizontalLayout = new LinearLayoutManager(ProductView_Online.this, LinearLayoutManager.HORIZONTAL, false);
                    ProductColorRecyclerView.setLayoutManager(HorizontalLayout);
                    ProductColorRecyclerView.setNestedScrollingEnabled(false);
                    // Clearing both ids means no earlier selection can pass the button checks
                    // until the user picks from the new list.
                    str_product_color_id = "";
                    str_product_qty_id = "";
                }
            } catch (JSONException e) {
                // A failed request, or the service's "none" text, is shown; the list stays empty.
                Toast.makeText(ProductView_Online.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the product details that fill the text views, price, rating, description and main
     * image, and enables the review and checkout buttons.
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
            // Enter URL address where your json file resides
            try {
                // Example: productid "12" gives the webservice base followed by
                // getProduct.php?id=12.
                url = new URL(getString(R.string.webservice) + "getProduct.php?id=" + productid);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Errors come back as plain text; they fail the JSON parse and are shown as a
                // toast.
                return e.toString();
            }
            try {
                // Setup HttpURLConnection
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
                // Only a 200 status is read; other statuses give "unsuccessful".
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
                // Disconnects on every exit from the try.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Only this exact text is treated as an empty result; any other non-JSON text goes to
            // the parse and its exception toast.
            if (result.equals("No Products found")) {
                snackbar = Snackbar.make(cl, "No Products found", Snackbar.LENGTH_LONG);
                snackbar.show();
            } else {
                try {
                    JSONArray json = new JSONArray(result);
                    // Each object overwrites the same fields, so with several objects the last one
                    // wins.
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject c = json.getJSONObject(i);
                        cat_id = c.getString("p_cat_id");
                        cat_name = c.getString("p_cat");
                        // productid is replaced by the id the service returns, which later
                        // requests and the cart use.
                        productid = c.getString("id");
                        strproductname = c.getString("p_name");
                        strbrandname = c.getString("p_brand");
                        image = c.getString("p_img");
                        strquantity = c.getString("p_qnt");
                        stroprice = c.getString("o_price");
                        strprice = c.getString("price");
                        description = c.getString("p_des");
                        p_cod = c.getString("cod");
                        strfeatured = c.getString("featured");
                        strshippingprice = c.getString("shippingprice");
                        strproductrating = c.getString("rating");
                    }

                } catch (JSONException e) {
                    Toast.makeText(ProductView_Online.this, e.toString(), Toast.LENGTH_LONG).show();
                    // Returning here leaves the review and checkout buttons disabled and the views
                    // empty.
                    return;
                }
                seereviews.setEnabled(true);
                givereview.setEnabled(true);
                btncheckout.setEnabled(true);
                txtquantity.setText(String.valueOf(quantity));
                // The rating text must be a number; it sets the product rating bar.
                ratings.setRating(Float.parseFloat(strproductrating));
                // An original price of "0" means no discount, so the discount label and
                // struck-through price keep their layout defaults. Example: o_price "500", price
                // "400" gives (500 - 400) / 500 * 100 = 20, shown as "20%".
                if (!stroprice.equals("0")) {
                    original_price = Float.parseFloat(stroprice);
                    offer_price = Float.parseFloat(strprice);
                    per = (original_price - offer_price) / original_price * 100;
                    discount_per.setVisibility(View.VISIBLE);
                    discount_per.setText(Math.round(per) + "%");

                    txtoprice_currency.setVisibility(View.VISIBLE);
                    txtoprice.setVisibility(View.VISIBLE);
                    txtoprice.setText("Rs " + stroprice);
                    txtoprice_currency.setTextColor(ContextCompat.getColor(ProductView_Online.this, R.color.red));
                    txtoprice.setTextColor(ContextCompat.getColor(ProductView_Online.this, R.color.red));
                    // Both labels get the strike-through flag added to txtoprice's current paint
                    // flags.
                    txtoprice_currency.setPaintFlags(txtoprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    txtoprice.setPaintFlags(txtoprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // The name is parsed as HTML, so entities and tags in it are rendered rather than
                // shown raw.
                txtproductname.setText(Html.fromHtml(strproductname));
                txtbrandname.setText(strbrandname);
                txtprice.setText("Rs " + strprice);
                // The description is HTML and is rendered in the WebView.
                wv_desccription.loadData(description, "text/html; charset=utf-8", "UTF-8");
                // product image; hides the progress bar once loaded or failed
                Glide.with(ProductView_Online.this)
                        .load(getString(R.string.webimage) + image)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Hides the spinner even when the image fails, so it does not keep
                                // spinning.
                                progressBar.setVisibility(View.GONE);
                                // Returning false lets Glide handle the failure itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false still lets Glide set the image into imgview.
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imgview);
            }
        }
    }

    /**
     * Loads the product's extra images into the horizontal image list and copies each row into the
     * static arraylist.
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
            // Enter URL address where your json file resides
            try {
                // Example: productid "12" gives the webservice base followed by
                // getProductImages.php?p_id=12.
                url = new URL(getString(R.string.webservice) + "getProductImages.php?p_id=" + productid);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Errors are returned as text, which fails the parse and is shown as a toast.
                return e.toString();
            }
            try {
                // Setup HttpURLConnection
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
                // Only a 200 status is read as data.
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
                // Disconnects on every exit, including the returns.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Each JSON object becomes one DataProductImages for the adapter and one map in the
            // static arraylist.
            List<DataProductImages> data = new ArrayList<DataProductImages>();
            try {
                JSONArray json = new JSONArray(result);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject c = json.getJSONObject(i);
                    DataProductImages data_items = new DataProductImages();
                    data_items.p_img = c.getString("image");
                    data_items.p_id = c.getString("p_id");
                    data_items.id = c.getString("id");
                    data.add(data_items);

                    map = new HashMap<String, String>();
                    map.put("id", c.getString("id"));
                    map.put("p_id", c.getString("p_id"));
                    map.put("image", c.getString("image"));
                    arraylist.add(map);
                }
                // The adapter is set only after the whole array parses; a parse failure leaves the
                // list without an adapter, although maps added before the failure stay in
                // arraylist.
                mAdapter = new AdapterProductOnlineImages(ProductView_Online.this, data);
                ProductRecyclerView.setAdapter(mAdapter);
                LinearLayoutManager HorizontalLayout = new LinearLayoutManager(ProductView_Online.this, LinearLayoutManager.HORIZONTAL, false);
                ProductRecyclerView.setLayoutManager(HorizontalLayout);
                ProductRecyclerView.setNestedScrollingEnabled(false);
            } catch (JSONException e) {
                // A failed request, or the service's "none" text, is shown; the list stays empty.
                Toast.makeText(ProductView_Online.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
