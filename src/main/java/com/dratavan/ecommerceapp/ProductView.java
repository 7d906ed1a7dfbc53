/*
 * Shows one product's detail screen. The basic product values arrive as intent extras, and three
 * background requests fetch the product's images, colors and sizes from the web service. Picking a
 * color starts the size request for that color. Picking a size sets the size id and stock limit
 * that the add-to-cart and buy-now checks read. If the first color or size has a "free" name, that
 * list is skipped and the entry is chosen automatically. Add to cart writes a row to the local
 * DatabaseHandler and refreshes the menu's cart badge. Buy now passes a one-item JSON list and a
 * total to CheckOutActivity.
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
 * The selection state is held in fields, some of them static. The click listeners and the
 * onPostExecute callbacks read and overwrite these fields on the UI thread.
 */
public class ProductView extends AppCompatActivity {
    private AdapterProductImages mAdapter;
    private AdapterProductColors mAdapterColors;
    private AdapterProductSizes mAdapterSizes;
    CoordinatorLayout cl;
    ImageView imgview,ivn;
    String pid;
    TextView txtproductname, txtbrandname, txtprice, txtoprice,txtprice_currency, txtoprice_currency,txtpers, txtquantity, txtdesccription;
    /**
     * These values are read from the intent extras in onCreate. strprice and strquantity must hold
     * whole-number strings, because they go through Integer.parseInt.
     */
    String strproductname, strbrandname, description,strprice, strquantity, stroprice, strper, image, strdescription, cartvalue,strrating,strmodel;
    String strproduct_id;
    String strresentproducts;
    /**
     * cat_id and cat_name are static, so they hold the category of the last product opened, across
     * instances. Add to cart parses cat_id as an int.
     */
    public static String cat_id;
    public static String cat_name;
    /**
     * Holds the chosen color id, and an empty value blocks both add to cart and buy now. Because
     * it is static, it keeps its value from an earlier screen until GetProductColors sets it or
     * clears it.
     */
    public static String str_product_color_id = "";
    /**
     * Holds the chosen size's stock as a string, compared with the quantity by parsing. It is
     * reset to "0" whenever a color is tapped.
     */
    public static String str_product_max_qty = "0";
    String str_product_color_name,str_product_size_name;
    DatabaseHandler db;
    DatabaseHandlerRecentProducts dbr;
    RecyclerView ProductRecyclerView;
    RecyclerView ProductColorRecyclerView;
    RecyclerView ProductSizeRecyclerView;
    Float rtng;

    TextView mvmcast, mvmsynopsis, mvmblueauditimings;
    ProgressBar progressBar;
    RatingBar ratings;
    FloatingActionButton addtocart,share;
    FloatingActionButton addtowishlist;
    Button btnaddtocart, btncheckout, givereview, seereviews,btn_qnt_inc,btn_qnt_decr;
    Snackbar snackbar;
    int max_qnt,striper;
    /**
     * The number shown in txtquantity. It never goes below zero and is reset to zero whenever a
     * color or size is tapped.
     */
    int quantity = 0;
    int qnt = 0;
    String strshare;
    LabelView discount_per;
    LayerDrawable icon;
    private WebView wv_desccription;
    SessionManager session;
    JSONArray jsonarray;
    JSONObject jsonobject;
    HashMap<String, String> map;
    ProgressDialog mProgressDialog;
    /**
     * Timeouts in milliseconds, given to every HttpURLConnection: 50 seconds to connect and 55
     * seconds to read.
     */
    public static final int CONNECTION_TIMEOUT = 50000;
    public static final int READ_TIMEOUT = 55000;
    int nopq = 0;
    /**
     * A static list of image rows (id, p_id, image) filled by GetProductImages. onCreate replaces
     * it with a new empty list each time the screen is created.
     */
    public static ArrayList<HashMap<String, String>> arraylist;
    ArrayAdapter<Integer> adapter;
    Integer[] items;
    int total;
    /**
     * A static reference to the most recently created instance, set in onCreate.
     */
    public static AppCompatActivity activity;
    Gson gson;
    /**
     * A scratch list for buy now. It is filled with one product map, serialized into the intent,
     * then cleared.
     */
    ArrayList<HashMap<String, String>> arraylistsync;
    String totalamount;
    /**
     * The id of the chosen size row, where an empty value means no size is chosen. Add to cart
     * parses it as an int, so once set it must be numeric.
     */
    String str_product_qty_id = "";
    List<DataProductColors> data_color;
    List<DataProductSizes> data_size;
    String strshipping, strshippingprice;
    ImageView imgviewsoldout;
    String strnopq;
    String p_cod;
    String strproductrating;
    RatingBar productratingbar;
    String strfeatured;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and action bar are set up before any view lookup. Both database handlers are
        // created before cartvalue reads the cart row count that the menu badge shows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Product");
        db = new DatabaseHandler(this);
        dbr = new DatabaseHandlerRecentProducts(this);
        activity = this;
        arraylist = new ArrayList<HashMap<String, String>>();

        cartvalue = String.valueOf(db.getContactsCount());
        arraylistsync = new ArrayList<HashMap<String, String>>();

        gson = new GsonBuilder().create();

        // Session class instance
        session = new SessionManager(getApplicationContext());
        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgview = (ImageView) findViewById(R.id.imageViewnew);
        imgviewsoldout = (ImageView) findViewById(R.id.imageViewnewSoldout);
        // ivn refers to the same view as imgview, because both look up R.id.imageViewnew.
        ivn=(ImageView) findViewById(R.id.imageViewnew);
        ratings = (RatingBar) findViewById(R.id.productratingbar);

        addtocart=(FloatingActionButton) findViewById(R.id.pv_fab_addtocart);
        share=(FloatingActionButton) findViewById(R.id.pv_fab_share);

        ProductRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_product_imgs);
        ProductColorRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_product_colors);
        ProductSizeRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_product_sizes);

        txtproductname = (TextView) findViewById(R.id.pv_txt_productname);
        txtbrandname = (TextView) findViewById(R.id.pv_txt_brandname);
        txtprice = (TextView) findViewById(R.id.pv_txt_price);
        txtoprice = (TextView) findViewById(R.id.pv_txt_oprice);
        txtprice_currency= (TextView) findViewById(R.id.pv_txt_price_currency);
        txtoprice_currency= (TextView) findViewById(R.id.pv_txt_oprice_currency);
        discount_per = (LabelView) findViewById(R.id.discount_per);
        txtquantity = (TextView) findViewById(R.id.pv_txt_quantity);
        productratingbar = (RatingBar) findViewById(R.id.productratingbar);

        wv_desccription = (WebView) findViewById(R.id.wv_description);
        // A text zoom of 85 percent shrinks the description text. The transparent background lets
        // the screen's own background show behind the WebView.
        wv_desccription.getSettings().setTextZoom(85);
        wv_desccription.setBackgroundColor(Color.TRANSPARENT);
        wv_desccription.setVerticalScrollBarEnabled(false);

        seereviews = (Button) findViewById(R.id.pv_btn_seereviews);
        givereview = (Button) findViewById(R.id.pv_btn_writereview);
        btncheckout = (Button) findViewById(R.id.pv_btn_checkout);
        btn_qnt_inc = (Button) findViewById(R.id.btn_qnt_increment);
        btn_qnt_decr = (Button) findViewById(R.id.btn_qnt_decrement);

        // getExtras() must not be null here, and each extra read below is expected to be present.
        // A missing p_img makes the image URL end in the text "null".
        image = getIntent().getExtras().getString("p_img");
        // The image URL is the webimage string plus "p_img". The spinner is hidden once the load
        // ends. Returning false lets Glide still place the image into imgview.
        Glide.with(this).load(getString(R.string.webimage) + image).listener(new RequestListener<String, GlideDrawable>() {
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
        }).into(imgview);

        // The two requests start before the remaining extras are read. Their results arrive later
        // on the UI thread through onPostExecute, after onCreate has returned.
        cat_id=getIntent().getExtras().getString("cat_id");
        cat_name=getIntent().getExtras().getString("cat_name");
        pid = getIntent().getExtras().getString("id");
        new GetProductImages().execute();
        new GetProductColors().execute();

        strproductname = getIntent().getExtras().getString("p_name");
        strbrandname = getIntent().getExtras().getString("p_brand");
        strprice = getIntent().getExtras().getString("price");
        description = getIntent().getExtras().getString("p_des");
        strquantity = getIntent().getExtras().getString("p_qnt");
        stroprice = getIntent().getExtras().getString("oprice");
        // The discount percent is read as an int extra, unlike the other values, which are
        // strings. If the key is absent, it reads as 0.
        striper =getIntent().getExtras().getInt("per");
        strproductrating =getIntent().getExtras().getString("rating");
        p_cod =getIntent().getExtras().getString("p_cod");
        strfeatured =getIntent().getExtras().getString("featured");
        strshippingprice =getIntent().getExtras().getString("shippingprice");

        // Float.parseFloat needs the rating extra to be present and numeric: "3.5" shows three and
        // a half stars, and null throws.
        ratings.setRating(Float.parseFloat(strproductrating));


        // An original price of "0" means there is no earlier price, so the discount label and the
        // old price keep their layout state. Otherwise, with oprice "999" and per 20, the label
        // reads "20%" and "999" is drawn in red with a line through it.
        if(!stroprice.equals("0")) {
            discount_per.setVisibility(View.VISIBLE);
            discount_per.setText(striper + "%");
            txtoprice_currency.setVisibility(View.VISIBLE);
            txtoprice.setVisibility(View.VISIBLE);
            txtoprice.setText(stroprice);
            txtoprice_currency.setTextColor(ContextCompat.getColor(ProductView.this, R.color.red));
            txtoprice.setTextColor(ContextCompat.getColor(ProductView.this, R.color.red));
            // The strike-through flag is ORed onto the existing paint flags, so the flags already
            // set on the text are kept.
            txtoprice_currency.setPaintFlags(txtoprice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            txtoprice.setPaintFlags(txtoprice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        }

        txtquantity.setText(String.valueOf(quantity));
        txtproductname.setText(Html.fromHtml(strproductname));
        txtbrandname.setText(strbrandname);
        txtprice.setText(strprice);
        // The description is HTML, loaded straight into the WebView with UTF-8 encoding.
        wv_desccription.loadData(description, "text/html; charset=utf-8", "UTF-8");
        max_qnt = Integer.parseInt(strquantity);

        // Any recent-products entry for this pid is deleted and then added again with the current
        // name, brand, price and image. pid and strprice must parse as ints.
        if(db.isAlreadyAddedToRecentProducts(Integer.parseInt(pid))){
            db.deleteRecentProduct(pid);
        }
        db.addRecentProducts(new eCommerceRecentProducts(Integer.parseInt(pid),strproductname,strbrandname,Integer.parseInt(strprice),image));
        // The check uses only the product id, not the color or size. If the product is already in
        // the cart, the add button starts disabled and shows the added icon.
        if (db.isAlreadyAddedToCart(Integer.parseInt(pid))) {
            addtocart.setImageResource(R.drawable.pv_fab_addedcart);
            addtocart.setEnabled(false);
        }

        // Tapping a color resets the quantity, size id and stock to zero or empty, because sizes
        // are fetched per color. It then starts a size request for the new color id. data_color is
        // filled by GetProductColors before the color list gets its adapter.
        ProductColorRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), ProductColorRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                quantity = 0;
                txtquantity.setText("0");
                str_product_color_id = data_color.get(position).colorid;
                str_product_color_name = data_color.get(position).colorname;
                str_product_max_qty = "0";
                str_product_qty_id = "";
                new GetProductSizes().execute();
            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Tapping a size records its id, name and stock and resets the quantity to zero. A stock
        // of zero or less shows the sold-out image and disables both buttons. For example,
        // size_qty "0" shows the sold-out image, while "4" hides it and enables buy now.
        ProductSizeRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), ProductColorRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                quantity = 0;
                txtquantity.setText("0");
                str_product_qty_id = data_size.get(position).id;
                str_product_size_name = data_size.get(position).size_name;
                str_product_max_qty = data_size.get(position).size_qty;

                if (Integer.parseInt(str_product_max_qty) <= 0) {
                    imgviewsoldout.setVisibility(View.VISIBLE);

                    addtocart.setImageResource(R.drawable.pv_fab_cart);
                    addtocart.setEnabled(false);
                    btncheckout.setText("Sold Out");
                    btncheckout.setEnabled(false);
                } else {
                    // For a size that is in stock, add to cart is re-enabled only if this product
                    // id is not already in the cart.
                    if (db.isAlreadyAddedToCart(Integer.parseInt(pid))) {
                        addtocart.setImageResource(R.drawable.pv_fab_addedcart);
                        addtocart.setEnabled(false);
                    }else {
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
            @Override
            public void onClick(View v) {
                // The quantity has a floor of zero but no upper limit here. The stock limit is
                // checked only when adding to cart or buying.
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
                Intent intent = new Intent(ProductView.this, GetReviewsActivity.class);
                // The reviews screen gets only the product id.
                intent.putExtra("p_id", pid);
                startActivity(intent);
            }
        });

        givereview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writing a review needs a logged-in session. Otherwise the snackbar offers a
                // LOGIN action that opens MyAccountActivity, and the review screen is not opened.
                if (!session.isLoggedIn()) {
                    snackbar = Snackbar.make(cl, "Please Login First", Snackbar.LENGTH_LONG).setAction("LOGIN", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent myAccountIntent = new Intent(ProductView.this, MyAccountActivity.class);
                            startActivity(myAccountIntent);

                        }
                    });
                    snackbar.show();

                } else {
                    // The customer's id and name come from the session's user map, under the keys
                    // "id" and "name".
                    HashMap<String, String> user = session.getUserDetails();
                    String cid = user.get("id");
                    String cname = user.get("name");
                    Intent intent = new Intent(ProductView.this, WriteReviewActivity.class);
                    intent.putExtra("p_id", pid);
                    intent.putExtra("c_id", cid);
                    intent.putExtra("c_name", cname);
                    startActivity(intent);
                }

            }
        });

        addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is read back from txtquantity. Every change to the quantity field
                // also updates that text, so both hold the same number.
                strnopq = txtquantity.getText().toString();
                nopq = Integer.parseInt(strnopq);
                // The checks run in order, and only the first failure is shown: color, then size,
                // then a nonzero quantity, then stock. For example, with stock "5", a quantity of
                // 6 gets the stock message and 5 is accepted.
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
                }  else {
                    // pid, cat_id, strprice, the size id and the quantity are parsed to ints here,
                    // so each must be numeric. The chosen color and size names are stored as text
                    // with the row.
                    db.addContact(new eCommerce(1,Integer.parseInt(cat_id),cat_name, Integer.parseInt(pid), strproductname, strbrandname, Integer.parseInt(strprice),Integer.parseInt(str_product_qty_id), Integer.parseInt(txtquantity.getText().toString()),description,p_cod,image,strproductrating,strfeatured,strshippingprice,str_product_color_name,str_product_size_name));
                    addtocart.setImageResource(R.drawable.pv_fab_addedcart);
                    addtocart.setEnabled(false);

                    snackbar = Snackbar.make(cl, "Product Added", Snackbar.LENGTH_LONG);
                    snackbar.show();
                    // The cart count is read again so the badge shows the new row.
                    cartvalue = String.valueOf(db.getContactsCount());
                    // invalidateOptionsMenu makes the system call onCreateOptionsMenu again, which
                    // draws the new cartvalue on the badge.
                    invalidateOptionsMenu();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shared text names the product and brand, then adds a store listing link
                // built from this app's package name.
                strshare = "Product Name:- " + strproductname + "\n" + "Brand Name:- " + strbrandname + "\n" + "Click Here To Buy This Product https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Until the image has loaded, or when it could not, there is no picture to share.
                if (!(imgview.getDrawable() instanceof GlideBitmapDrawable)) {
                    return;
                }
                // The loaded bitmap is saved into the device's media store. The returned content
                // URI string is attached as the stream for the share chooser.
                GlideBitmapDrawable d = (GlideBitmapDrawable) imgview.getDrawable();
                Bitmap bitmap = d.getBitmap();
                shareIntent.putExtra(Intent.EXTRA_TEXT, strshare);
                // MediaStore.Images.Media.insertImage needs a content resolver and the bitmap.
                // "title" and "description" are passed as the saved image's title and description.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description");
                Uri screenshotUri = Uri.parse(path);
                shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy now checks, in order, the network, the login, then the same selection rules
                // as add to cart. Here the stock rule compares the quantity field instead of the
                // parsed text.
                boolean checkinternet = CheckNetworkConnection.isConnectionAvailable(ProductView.this);
                if (checkinternet) {
                    if (!session.isLoggedIn()) {
                        snackbar = Snackbar.make(cl, "Please Login First", Snackbar.LENGTH_LONG).setAction("LOGIN", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent myAccountIntent = new Intent(ProductView.this, MyAccountActivity.class);
                                startActivity(myAccountIntent);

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

                            // One map describes the single product being bought. Its price and
                            // quantity come from the on-screen text, and its color and size come
                            // from the current selection.
                            HashMap<String, String> values = new HashMap<String, String>();
                            values.put("id", pid);
                            values.put("cat_id", cat_id);
                            values.put("cat_name",cat_name);
                            values.put("p_name", strproductname);
                            values.put("p_brand", strbrandname);
                            values.put("p_img", image);
                            values.put("p_qnt_id",str_product_qty_id);
                            values.put("p_qnt", txtquantity.getText().toString());
                            values.put("price", txtprice.getText().toString());
                            values.put("p_des", description);
                            values.put("p_clr", str_product_color_name);
                            values.put("p_size", str_product_size_name);

                            arraylistsync.add(values);

                            // The total is price times quantity, as ints: a price of "250" and a
                            // quantity of 3 give 750. The shipping price goes into the intent
                            // separately and is not added here.
                            total = Integer.parseInt(txtprice.getText().toString())
                                    * Integer.parseInt(txtquantity.getText().toString());
                            Intent intent = new Intent(ProductView.this, CheckOutActivity.class);
                            // Gson turns the list into a JSON array holding one object per map,
                            // here exactly one.
                            intent.putExtra("products", gson.toJson(arraylistsync));
                            intent.putExtra("p_cod", p_cod);
                            intent.putExtra("shippingprice", strshippingprice);
                            intent.putExtra("totalamount", total);
                            intent.putExtra("ProductViewActivity", true);
                            startActivity(intent);

                            // The list is cleared after the intent already holds the JSON string.
                            // The next buy now therefore starts again from an empty list and sends
                            // only its own product.
                            arraylistsync.clear();
                        }
                    }
                } else {
                    snackbar = Snackbar.make(cl, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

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
        // The cart count is read again on resume, so the rebuilt menu shows cart changes made on
        // other screens.
        cartvalue = String.valueOf(db.getContactsCount());
        invalidateOptionsMenu();
    }

    /**
     * Increases the quantity without a limit, the same as the btn_qnt_inc listener, but writes the
     * text through display.
     */
    public void increment(View view) {
        quantity++;
        display(quantity);
    }

    /**
     * Lowers the quantity but keeps the floor of zero, like the btn_qnt_decr listener.
     */
    public void decrement(View view) {
        if (quantity > 0) {
            quantity--;
            display(quantity);
        }

    }

    private void display(int number) {
        // Concatenating with an empty string turns the number into text: 3 becomes "3".
        txtquantity.setText("" + number);


    }

    /**
     * Puts the count into the ic_badge layer of the given icon. A BadgeDrawable already in that
     * layer is reused, so repeated calls update one badge instead of creating new ones. Any other
     * drawable found there is replaced by a new BadgeDrawable.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        // mutate gives this icon its own drawable state, so the layer change does not spread to
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have set activity, so it is cleared only while it still
        // points at this instance.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_cart);

        // The cart menu icon must be a LayerDrawable, or the cast throws.
        icon = (LayerDrawable) menuItem.getIcon();

        setBadgeCount(this, icon, cartvalue);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // The cart item opens ShopingCartActivity; onResume then refreshes the badge when this
        // screen returns.
        if (id == R.id.action_cart) {
            Intent ShopingCartActivityintent = new Intent(ProductView.this, ShopingCartActivity.class);
            startActivity(ShopingCartActivityintent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class Util {
        /**
         * Removes tags by taking the text from the first "<" to the first ">", then deleting every
         * copy of that text, until no "<" is left. For example, "<b>Hi</b>" loses "<b>", then
         * "</b>", and becomes "Hi".
         */
        public static String stripHtml(String html) {
            while (html.contains("<")){
                String substr = html.substring(html.indexOf("<"),html.indexOf(">")+1);
                html = html.replace(substr,"");
            }
            return html;
        }
    }

    /**
     * Fetches the image rows for pid from getProductImages.php and fills the horizontal strip of
     * product images.
     */
    private class GetProductImages extends AsyncTask<String, String, String> {

        URL url = null;
        HttpURLConnection conn;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns the response body on HTTP 200, the text "unsuccessful" on any other status, or
         * the exception's text on failure. onPostExecute tells these apart only by whether the
         * text parses as a JSON array.
         */
        protected String doInBackground(String... params) {
            try {
                url = new URL(getString(R.string.webservice) + "getProductImages.php?p_id=" + pid );
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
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
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine drops the line breaks, so the lines are joined without them. A JSON
                    // body parses the same either way.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return (result.toString());
                } else {
                    return ("unsuccessful");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
            finally {
                // disconnect runs on every path once the connection is open, including a failure
                // while reading.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Each JSON object produces one DataProductImages for the adapter and one map in the
            // static arraylist, both with the same id, p_id and image values. A missing key throws
            // JSONException and ends the loop.
            List<DataProductImages> data = new ArrayList<>();
            try {
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    DataProductImages pi = new DataProductImages();
                    pi.p_img=  json_data.getString("image");
                    pi.p_id=  json_data.getString("p_id");
                    pi.id=  json_data.getString("id");
                    data.add(pi);
                    map = new HashMap<String, String>();
                    map.put("id", json_data.getString("id"));
                    map.put("p_id", json_data.getString("p_id"));
                    map.put("image", json_data.getString("image"));
                    arraylist.add(map);

               }
                // The adapter and the horizontal layout manager are set only after every row has
                // parsed. Nested scrolling is turned off so the outer screen handles the scroll.
                mAdapter = new AdapterProductImages(ProductView.this, data);
                ProductRecyclerView.setAdapter(mAdapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(ProductView.this, LinearLayoutManager.HORIZONTAL, false);
                ProductRecyclerView.setLayoutManager(layoutManager);
                ProductRecyclerView.setNestedScrollingEnabled(false);
            } catch (JSONException e) {
                // A failed request, or the service's "none" text, is shown; the list stays empty.
                Toast.makeText(ProductView.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the colors for pid. The result decides whether the user picks a color or one is
     * chosen automatically.
     */
    private class GetProductColors extends AsyncTask<String, String, String> {

        URL url = null;
        HttpURLConnection conn;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... params) {

            try {
                url = new URL(getString(R.string.webservice) + "getProductColors.php?p_id=" + pid);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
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
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return (result.toString());
                } else {
                    return ("unsuccessful");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
            finally {
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The text "No Colors Found" marks the product sold out and disables both buttons.
            // That same text then fails JSON parsing, so the catch below also shows it as a toast.
            if (result.equals("No Colors Found")) {
                    imgviewsoldout.setVisibility(View.VISIBLE);

                    addtocart.setImageResource(R.drawable.pv_fab_cart);
                    addtocart.setEnabled(false);
                    btncheckout.setText("Sold Out");
                    btncheckout.setEnabled(false);
            }

            // data_color is replaced here, so the color tap listener reads this request's rows by
            // position.
            data_color = new ArrayList<>();
            try {

                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    DataProductColors pc = new DataProductColors();
                    pc.id=  json_data.getString("id");
                    pc.colorid=  json_data.getString("clr_id");
                    pc.colorname=  json_data.getString("clr_nm");
                    pc.hashcode=  json_data.getString("clr_hc");
                    data_color.add(pc);
                }

                // Only the first row's name is compared, against eight exact spellings. A first
                // row named "Free Color" or "freecolor" becomes the chosen color, and its sizes
                // are fetched at once, with no adapter set on the color list. "FREE COLOR", or a
                // first row such as "Red", shows the list instead.
                if (!data_color.isEmpty() && (
                        data_color.get(0).colorname.equals("Free Color") ||
                                data_color.get(0).colorname.equals("free color") ||
                                data_color.get(0).colorname.equals("Color Free") ||
                                data_color.get(0).colorname.equals("color free") ||
                                data_color.get(0).colorname.equals("FreeColor") ||
                                data_color.get(0).colorname.equals("freecolor") ||
                                data_color.get(0).colorname.equals("ColorFree") ||
                                data_color.get(0).colorname.equals("colorfree"))
                ) {
                    str_product_color_id =  data_color.get(0).colorid;
                    str_product_color_name =  data_color.get(0).colorname;
                    new GetProductSizes().execute();
                }
                else {
                    mAdapterColors = new AdapterProductColors(ProductView.this, data_color);
                    ProductColorRecyclerView.setAdapter(mAdapterColors);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ProductView.this, LinearLayoutManager.HORIZONTAL, false);
                    ProductColorRecyclerView.setLayoutManager(layoutManager);
                    ProductColorRecyclerView.setNestedScrollingEnabled(false);
                    // When the list is shown, the color and size ids are cleared. A value left in
                    // the static color id from an earlier screen then cannot pass the add-to-cart
                    // or buy-now checks.
                    str_product_color_id = "";
                    str_product_qty_id = "";
                }
            } catch (JSONException e) {
                // A failed request, or the service's "none" text, is shown; the list stays empty.
                Toast.makeText(ProductView.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the sizes for pid and the chosen color id. It is started by a color tap, or by a
     * free color chosen automatically.
     */
    public class GetProductSizes extends AsyncTask<String, String, String> {

        URL url = null;
        HttpURLConnection conn;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            try {
                // str_product_color_id is read when the background work runs, so the request uses
                // the id that was set just before execute.
                url = new URL(getString(R.string.webservice) + "getProductSizes.php?p_id=" + pid + "&cid=" + str_product_color_id);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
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
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return (result.toString());
                } else {
                    return ("unsuccessful");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
            finally {
                conn.disconnect();
            }
        }


        @Override
        protected void onPostExecute(String result) {


            // data_size is replaced here, so the size tap listener reads this request's rows by
            // position.
            data_size = new ArrayList<>();
            try {
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    DataProductSizes ps = new DataProductSizes();
                    ps.id= json_data.getString("id");
                    ps.size_name= json_data.getString("size_name");
                    ps.size_qty= json_data.getString("size_qty");
                    ps.size_price= json_data.getString("size_price");
                    ps.size_o_price= json_data.getString("size_o_price");

                    data_size.add(ps);
                }

                // When the first row has a "free" size name, it is chosen automatically: its
                // stock, id and name become the selection, and its stock decides the sold-out
                // image. For example, size_qty "0" shows the image and "7" hides it. For any other
                // first row, the size list is shown for the user to pick from.
                if (!data_size.isEmpty() && (
                        data_size.get(0).size_name.equals("Free Size") ||
                                data_size.get(0).size_name.equals("free size") ||
                                data_size.get(0).size_name.equals("Size Free") ||
                                data_size.get(0).size_name.equals("size free") ||
                                data_size.get(0).size_name.equals("FreeSize") ||
                                data_size.get(0).size_name.equals("freesize") ||
                                data_size.get(0).size_name.equals("SizeFree") ||
                                data_size.get(0).size_name.equals("sizefree"))
                ) {
                    // size_qty must be numeric, because it is parsed just below and again in the
                    // cart checks.
                    str_product_max_qty =  data_size.get(0).size_qty;
                    str_product_qty_id =  data_size.get(0).id;
                    str_product_size_name=  data_size.get(0).size_name;

                        if (Integer.parseInt(str_product_max_qty) <= 0) {
                            imgviewsoldout.setVisibility(View.VISIBLE);
                        } else {
                            imgviewsoldout.setVisibility(View.INVISIBLE);
                        }
                } else {
                    mAdapterSizes = new AdapterProductSizes(ProductView.this, data_size);
                    ProductSizeRecyclerView.setAdapter(mAdapterSizes);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ProductView.this, LinearLayoutManager.HORIZONTAL, false);
                    ProductSizeRecyclerView.setLayoutManager(layoutManager);
                    ProductSizeRecyclerView.setNestedScrollingEnabled(false);
                }
            } catch (JSONException e) {
                // A failed request, or the service's "none" text, is shown; the list stays empty.
                Toast.makeText(ProductView.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
