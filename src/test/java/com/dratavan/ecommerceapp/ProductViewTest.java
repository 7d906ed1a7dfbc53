/*
 * Exercises three product screens: the one opened from the home list, the one opened by product id
 * and the one opened by a web link. The tests cover choosing colour, size and quantity, adding to
 * the local cart, Buy Now, reviews, sharing, the image gallery and a failing service. Seeded
 * products 1 to 4 appear on the home list newest first, and open turns a row into its product
 * screen. Cart results are read straight from the shopping_cart table, and Buy Now is checked
 * through the intent handed to checkout. Colour, size and image lists load after a screen starts,
 * so many steps wait for rows or snackbars before acting.
 */
package com.dratavan.ecommerceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

public class ProductViewTest extends ShopTestBase {

    /** Opens the product of the given row of the home screen's new products (4, 3, 2, 1). */
    private static ProductView open(int row) {
        MainActivity home = start(MainActivity.class, intent(MainActivity.class));
        RecyclerView list = home.findViewById(R.id.recycler_newproducts);
        waitForRows(list, 4);
        // Rows hold products 4, 3, 2 and 1, so row r opens product 4 minus r: row 2 is product 2,
        // the cotton tee, and row 3 is product 1, the tote bag.
        row(list, row).findViewById(R.id.npr_imgview).performClick();
        return start(ProductView.class, nextStarted(home));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id, int times) {
        for (int i = 0; i < times; i++) {
            // performClick calls the listener without checking whether the view is enabled.
            screen.findViewById(id).performClick();
        }
    }

    private static RecyclerView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The only cart line: colour, size, quantity, size id, product id, description. */
    private static String cartLine() {
        // Reads the app's database directly, bypassing the screens, and requires exactly one cart
        // row; zero rows or several rows fail the test.
        Cursor c = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "select p_clr, p_size, quantity, quantity_id, product_id, product_des from shopping_cart", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Joins the six columns with bars in select order. For example, Red|S|2|2|2|description is
        // two small red tees of product 2 with size id 2.
        String line = c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getInt(3) + "|"
                + c.getInt(4) + "|" + c.getString(5);
        c.close();
        return line;
    }

    private static String badge(AppCompatActivity screen) {
        TextView cart = screen.findViewById(R.id.action_cart);
        // The badge is a layer of the cart action's first compound drawable, the left one, found
        // by its layer id.
        LayerDrawable icon = (LayerDrawable) cart.getCompoundDrawables()[0];
        return ((BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).getCount();
    }

    /** Buy Now as the logged-in user; returns checkout's intent after checking price × quantity. */
    private static JSONObject buyNow(Activity screen, int total) throws Exception {
        // Logs in first, because Buy Now without a user only shows a login snackbar.
        logInSeededUser();
        screen.findViewById(R.id.pv_btn_checkout).performClick();
        Intent checkout = nextStarted(screen);
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        // The default of -1 makes a missing extra fail. The total is price times quantity, for
        // example 3 × 299 = 897 for three tote bags.
        assertEquals(total, checkout.getIntExtra("totalamount", -1));
        // a product bought now leaves the cart alone, and checkout shows its line
        assertTrue(checkout.getBooleanExtra("ProductViewActivity", false));
        // Checkout must list the single line before the products extra is parsed.
        waitForRows(start(CheckOutActivity.class, checkout).findViewById(R.id.recycler_checkout), 1);
        // The products extra is a JSON array string with one object per line, and fields such as
        // price and p_qnt are strings.
        JSONArray products = new JSONArray(checkout.getStringExtra("products"));
        assertEquals(1, products.length());
        return products.getJSONObject(0);
    }

    @Test
    public void productViewAddsTheChosenColourSizeAndQuantityToTheCart() {
        ProductView view = open(2);
        assertEquals("Classic Cotton T-Shirt", text(view, R.id.pv_txt_productname));
        assertEquals("449", text(view, R.id.pv_txt_price));
        waitForRows(list(view, R.id.card_recycler_product_imgs), 3);
        // Product 2 loads three images and two colours after the screen starts.
        waitForRows(list(view, R.id.card_recycler_product_colors), 2);
        // Picking a colour loads that colour's sizes, so the sizes are awaited only after the tap.
        // Colour 0 is Red and size 0 is S.
        tapRow(list(view, R.id.card_recycler_product_colors), 0);
        waitForRows(list(view, R.id.card_recycler_product_sizes), 3);
        tapRow(list(view, R.id.card_recycler_product_sizes), 0);
        // Quantity starts at 0, so two increments make 2.
        click(view, R.id.btn_qnt_increment, 2);
        click(view, R.id.pv_fab_addtocart, 1);

        waitForSnackbar(view, "Product Added");
        assertEquals("Red|S|2|2|2|<p>Soft combed-cotton crew neck tee.</p>", cartLine());
        // After adding, the add button is disabled, the badge counts one product, and the product
        // is kept among the recent products.
        assertFalse(view.findViewById(R.id.pv_fab_addtocart).isEnabled());
        assertEquals("1", badge(view));
        assertTrue(new DatabaseHandler(view).isAlreadyAddedToRecentProducts(2));
    }

    @Test
    public void productViewChecksColourSizeQuantityAndStockInTurn() {
        ProductView view = open(2);
        RecyclerView colours = list(view, R.id.card_recycler_product_colors);
        RecyclerView sizes = list(view, R.id.card_recycler_product_sizes);
        waitForRows(colours, 2);
        // The checks run in a fixed order: colour, then size, stock, a non-zero quantity and
        // finally quantity against stock.
        click(view, R.id.pv_fab_addtocart, 1);
        waitForSnackbar(view, "Select Color");

        tapRow(colours, 0);
        waitForRows(sizes, 3);
        click(view, R.id.pv_fab_addtocart, 1);
        waitForSnackbar(view, "Select Size");

        tapRow(sizes, 1); // Red M: stock "0"
        // A size with stock 0 shows the sold-out mark and disables both add and Buy Now, whose
        // label changes to Sold Out.
        assertEquals(View.VISIBLE, view.findViewById(R.id.imageViewnewSoldout).getVisibility());
        assertFalse(view.findViewById(R.id.pv_fab_addtocart).isEnabled());
        assertFalse(view.findViewById(R.id.pv_btn_checkout).isEnabled());
        assertEquals("Sold Out", text(view, R.id.pv_btn_checkout));

        tapRow(sizes, 2); // Red L: stock 3
        // A size that is in stock enables the buttons again and restores the Buy Now label.
        assertTrue(view.findViewById(R.id.pv_fab_addtocart).isEnabled());
        assertEquals("Buy Now", text(view, R.id.pv_btn_checkout));
        click(view, R.id.pv_fab_addtocart, 1);
        // Quantity is still 0 here.
        waitForSnackbar(view, "Select Number Of Quantity");

        click(view, R.id.btn_qnt_increment, 5);
        click(view, R.id.btn_qnt_decrement, 1);
        // Five up and one down from 0 gives 4, which is above the stock of 3.
        assertEquals("4", text(view, R.id.pv_txt_quantity));
        click(view, R.id.pv_fab_addtocart, 1);
        waitForSnackbar(view, "Number Of Quantity More Than In Stock");
        // Refused additions leave the cart table empty.
        assertEquals(0, new DatabaseHandler(view).getContactsCount());

        ProductView wallet = open(1); // no colours: sold out
        // With no colours at all, the screen marks itself sold out once loading finishes, so the
        // test waits for the label.
        waitFor("sold out", () -> "Sold Out".equals(text(wallet, R.id.pv_btn_checkout)));
        assertFalse(wallet.findViewById(R.id.pv_fab_addtocart).isEnabled());
        assertFalse(wallet.findViewById(R.id.pv_btn_checkout).isEnabled());
    }

    @Test
    public void productViewBuysNowWithTheFreeColourAndSize() throws Exception {
        ProductView view = open(3);
        assertEquals("Canvas Tote Bag", text(view, R.id.pv_txt_productname));
        // A product without colours gets size id 1 without any tap, but asynchronously, so the
        // test waits for it.
        waitFor("the free size", () -> "1".equals(view.str_product_qty_id));
        assertEquals(0, list(view, R.id.card_recycler_product_colors).getChildCount());
        click(view, R.id.btn_qnt_increment, 3);
        ConnectivityManager cm = (ConnectivityManager) view.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is saved before it is cleared, so it can be restored for the next
        // click.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(view, R.id.pv_btn_checkout, 1);
        waitForSnackbar(view, "No internet connection!");
        shadowOf(cm).setActiveNetworkInfo(network);
        click(view, R.id.pv_btn_checkout, 1);
        // The network check comes before the login check.
        waitForSnackbar(view, "Please Login First");

        // Three tote bags at 299 make 897. The line falls back to Free Color and keeps the HTML
        // description with its quotes unchanged.
        JSONObject line = buyNow(view, 3 * 299);
        assertEquals("299", line.getString("price"));
        assertEquals("3", line.getString("p_qnt"));
        assertEquals("1", line.getString("p_qnt_id"));
        assertEquals("Free Color", line.getString("p_clr"));
        assertEquals("<p>A roomy 15\" canvas tote with an inner pocket.</p>", line.getString("p_des"));
    }

    @Test
    public void productViewOpensReviewsSharesAndKeepsACartedProductOff() {
        ProductView view = open(3);
        click(view, R.id.pv_btn_seereviews, 1);
        // Seeing reviews needs no login and passes product id 1.
        assertEquals("1", nextStarted(view).getStringExtra("p_id"));
        click(view, R.id.pv_btn_writereview, 1);
        waitForSnackbar(view, "Please Login First");
        logInSeededUser();
        // After login, the same button starts the review writer with c_id 1 instead of showing the
        // login snackbar.
        click(view, R.id.pv_btn_writereview, 1);
        Intent write = nextStarted(view);
        assertEquals(WriteReviewActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("1", write.getStringExtra("c_id"));

        // Sharing needs the loaded main image, so the test waits until Glide has set a bitmap
        // drawable.
        waitFor("the main image", () -> ((android.widget.ImageView) view.findViewById(R.id.imageViewnew))
                .getDrawable() instanceof GlideBitmapDrawable);
        // The media store's file (whose closing this JVM refuses) is a plain stream here.
        Uri picture = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The insert id and the registered stream make the share's media-store picture land in
        // stored; the stream extra below must equal that picture uri.
        shadowOf(view.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(view.getContentResolver()).registerOutputStream(picture, stored);
        click(view, R.id.pv_fab_share, 1);
        Intent chooser = nextStarted(view);
        // Share wraps an ACTION_SEND intent in a chooser, with the product name in its text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Product Name:- Canvas Tote Bag"));
        assertEquals(picture, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Some bytes must have been written into the picture stream.
        assertTrue(stored.size() > 0);

        waitFor("the free size", () -> "1".equals(view.str_product_qty_id));
        click(view, R.id.btn_qnt_increment, 1);
        click(view, R.id.pv_fab_addtocart, 1);
        waitForSnackbar(view, "Product Added");
        ProductView again = start(ProductView.class, view.getIntent());
        // With a tote already in the cart, opening the same product again keeps its add button
        // disabled.
        assertFalse(again.findViewById(R.id.pv_fab_addtocart).isEnabled());
    }

    @Test
    public void productScreensStandAFailingServiceAndShareWaitsForThePicture() throws Exception {
        // The tote's intent gets an image name whose loading then fails, and every request after
        // this answers HTTP 500 with an empty body.
        Intent tote = open(3).getIntent().putExtra("p_img", "p1_9.png");
        answerEveryRequest(500, "");
        // The toast expected when the failed answer cannot be parsed as a list.
        String failed = "org.json.JSONException: Value unsuccessful of type java.lang.String cannot be converted to JSONArray";

        ProductView_Online online = start(ProductView_Online.class, intent(ProductView_Online.class, "pid", "2"));
        waitFor("the product's error", () -> ShadowToast.showedToast(failed));
        click(online, R.id.pv_fab_share, 1);
        // Share starts nothing while the product has not loaded.
        assertNull(nextStarted(online));

        // Toasts are reset so the test waits for the deep-link screen's own error, not the one
        // already shown.
        ShadowToast.reset();
        ProductView_Deeplink link = start(ProductView_Deeplink.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/product/4")).setClass(online, ProductView_Deeplink.class));
        waitFor("the product's error", () -> ShadowToast.showedToast(failed));
        click(link, R.id.pv_fab_share, 1);
        assertNull(nextStarted(link));

        ProductView view = start(ProductView.class, tote);
        // The progress bar hides once the picture fails, and share still starts nothing without a
        // picture.
        waitFor("the picture to fail", () -> view.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        click(view, R.id.pv_fab_share, 1);
        assertNull(nextStarted(view));
        // a colour without sizes gives an empty size list
        view.new GetProductSizes().onPostExecute("[]");
        // The sizes adapter is set but holds no rows.
        assertEquals(0, list(view, R.id.card_recycler_product_sizes).getAdapter().getItemCount());
    }

    @Test
    public void galleryStepsThroughTheTappedProductsImages() {
        ProductView view = open(3);
        RecyclerView images = list(view, R.id.card_recycler_product_imgs);
        waitForRows(images, 3);
        // Tapping image 2 of 3 opens the gallery at that image, with the title counting from 1.
        row(images, 1).findViewById(R.id.productimgs_imgview).performClick();
        GalleryViewActivity gallery = start(GalleryViewActivity.class, nextStarted(view));
        assertEquals("2 / 3", gallery.getSupportActionBar().getTitle());
        // From 2, the first next reaches 3 and disables the button. The second click changes
        // nothing, so the position stays within 1 to 3.
        click(gallery, R.id.gallery_next, 2);
        assertEquals("3 / 3", gallery.getSupportActionBar().getTitle());
        assertFalse(gallery.findViewById(R.id.gallery_next).isEnabled());
        // Three steps back from 3 stop at 1, which disables previous.
        click(gallery, R.id.gallery_previous, 3);
        assertEquals("1 / 3", gallery.getSupportActionBar().getTitle());
        assertFalse(gallery.findViewById(R.id.gallery_previous).isEnabled());
    }

    @Test
    public void onlineProductFromANotificationGoesToCartAndCheckout() throws Exception {
        // Only the pid extra is given, so this screen loads the product's name, price and lists
        // itself.
        ProductView_Online view = start(ProductView_Online.class, intent(ProductView_Online.class, "pid", "2"));
        waitForRows(list(view, R.id.card_recycler_product_colors), 2);
        assertEquals("Classic Cotton T-Shirt", text(view, R.id.pv_txt_productname));
        assertEquals("Rs 449", text(view, R.id.pv_txt_price));
        // This screen labels prices with Rs and shows the discount as a percentage.
        assertEquals("25%", text(view, R.id.discount_per));
        waitForRows(list(view, R.id.card_recycler_product_imgs), 3);
        // Colour 1 is Blue, which has two sizes; size 1 is M.
        tapRow(list(view, R.id.card_recycler_product_colors), 1);
        waitForRows(list(view, R.id.card_recycler_product_sizes), 2);
        tapRow(list(view, R.id.card_recycler_product_sizes), 1);
        click(view, R.id.btn_qnt_increment, 2);
        click(view, R.id.pv_fab_addtocart, 1);
        waitForSnackbar(view, "Product Added");
        // Size id 6 is the id of the chosen Blue M entry.
        assertEquals("Blue|M|2|6|2|<p>Soft combed-cotton crew neck tee.</p>", cartLine());

        // Buy Now works here too: two tees at 449 make 898.
        assertEquals("449", buyNow(view, 2 * 449).getString("price"));
    }

    @Test
    public void deepLinkOpensTheProductAndChecksItsStock() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/product/4"));
        // Clearing the component makes resolution go through the manifest's intent filters, which
        // must pick the deep-link screen for the product URL.
        link.setComponent(null);
        String screen = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name;
        assertEquals(ProductView_Deeplink.class.getName(), screen);
        ProductView_Deeplink view = start(ProductView_Deeplink.class,
                link.setClass(RuntimeEnvironment.getApplication(), ProductView_Deeplink.class));
        waitForRows(list(view, R.id.card_recycler_product_imgs), 2);
        // The link leads to product 4, the polo.
        assertEquals("Slim Fit Polo", text(view, R.id.pv_txt_productname));
        assertEquals("Rs 350", text(view, R.id.pv_txt_price));

        // Thirteen increments from 0 make 13, one more than the stock of 12.
        click(view, R.id.btn_qnt_increment, 13);
        click(view, R.id.pv_fab_addtocart, 1);
        waitForSnackbar(view, "Number Of Quantity More Than In Stock");
        // the whole stock of 12 may be taken
        click(view, R.id.btn_qnt_decrement, 1);
        click(view, R.id.pv_fab_addtocart, 1);
        waitForSnackbar(view, "Product Added");
        // A product without options is stored as Free Color and Free Size with size id 0.
        assertEquals("Free Color|Free Size|12|0|4|<p>Pique polo with a two-button placket.</p>", cartLine());

        // Twelve polos at 350 make 4200.
        JSONObject line = buyNow(view, 12 * 350);
        assertEquals("350", line.getString("price"));
        assertEquals("12", line.getString("p_qnt"));
    }
}
