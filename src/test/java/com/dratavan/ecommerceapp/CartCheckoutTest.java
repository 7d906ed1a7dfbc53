/*
 * Exercises the cart and checkout against the shop service the tests run. Helpers open a product
 * from getProduct.php's answer as the lists would, add it to the cart, open the cart from the
 * product's menu and place an order, and the tests chain them. Cart lines live in the app's local
 * database and are counted through DatabaseHandler, while orders are read back from getOrders.php.
 * Checks cover line and cart totals, removing a line by long press, the cash on delivery rule, the
 * customer details gate, the server's refusal text and a cart file with an older schema.
 */
package com.dratavan.ecommerceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class CartCheckoutTest extends ShopTestBase {

    /** Opens a seeded product as the product lists do, from getProduct.php's answer. */
    static ProductView openProduct(String id) throws Exception {
        // The reply is a JSON array whose first object is the product.
        JSONObject p = new JSONArray(WebService.get("http://127.0.0.1:8080/getProduct.php?id=" + id)).getJSONObject(0);
        // Category and cash on delivery come under the server's field names p_cat_id, p_cat and
        // cod and are renamed to the extras the product screen reads; oprice is fixed at "0".
        Intent i = intent(ProductView.class, "cat_id", p.getString("p_cat_id"), "cat_name", p.getString("p_cat"),
                "oprice", "0", "p_cod", p.getString("cod"));
        // These extras have the same name as the server's fields, so they are copied as they
        // stand.
        for (String key : new String[]{"id", "p_name", "p_brand", "p_img", "p_qnt", "price", "p_des", "featured", "shippingprice", "rating"}) {
            i.putExtra(key, p.getString(key));
        }
        return start(ProductView.class, i);
    }

    /** Picks the first size if the product lists sizes, presses + qty times, and adds to the cart. */
    static ProductView addToCart(String id, int qty) throws Exception {
        ProductView screen = openProduct(id);
        RecyclerView sizes = screen.findViewById(R.id.card_recycler_product_sizes);
        // Of the products these tests add, only product 4 has a size list; its three sizes are
        // waited on and the first is tapped.
        if (id.equals("4")) {
            waitForRows(sizes, 3);
            tapRow(sizes, 0);
        }
        // Adding needs a chosen size id, so the test waits for str_product_qty_id to be filled,
        // whether by the tap above or by the screen itself.
        waitFor("a size", () -> !screen.str_product_qty_id.isEmpty());
        // Each press of + raises the quantity by one; the totals below show two presses giving a
        // quantity of 2.
        for (int n = 0; n < qty; n++) {
            screen.findViewById(R.id.btn_qnt_increment).performClick();
        }
        screen.findViewById(R.id.pv_fab_addtocart).performClick();
        // Waiting for the snackbar makes sure the line is written before the caller opens the cart
        // or counts lines.
        waitForSnackbar(screen, "Product Added");
        return screen;
    }

    static ShopingCartActivity openCart(ProductView from) {
        shadowOf(from).clickMenuItem(R.id.action_cart);
        // The cart is started from the intent the product's cart menu fired.
        return start(ShopingCartActivity.class, nextStarted(from));
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A logged-in user with a stored phone and address, which checkout needs before it will place
     * an order.
     */
    static void logInWithDetails() {
        logInSeededUser();
        new SessionManager(RuntimeEnvironment.getApplication()).createCustomerAddress("9876543210", "12 Market Road",
                "Near City Park", "560001", "Bengaluru", "Karnataka", "India");
    }

    /** Places the order on the checkout screen and returns the OrderPlacedActivity intent. */
    static Intent placeOrder(CheckOutActivity checkout) {
        checkout.findViewById(R.id.btn_placeorder).performClick();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the intent back.
        Intent[] placed = new Intent[1];
        // Polls until the checkout has started a screen, since the order goes to the server before
        // the result screen opens.
        waitFor("the order placed screen", () -> (placed[0] = nextStarted(checkout)) != null);
        assertEquals(OrderPlacedActivity.class.getName(), placed[0].getComponent().getClassName());
        return placed[0];
    }

    static int cartLines() {
        return new DatabaseHandler(RuntimeEnvironment.getApplication()).getContactsCount();
    }

    @Test
    public void cartShowsLinesWithTotalsAndRemovesOne() throws Exception {
        addToCart("1", 2);
        ShopingCartActivity cart = openCart(addToCart("4", 1));
        RecyclerView list = cart.findViewById(R.id.recycler_cart);
        waitForRows(list, 2);
        // Two totes at 299 make 598; one polo at 350 is the second line; 598 + 350 = 948.
        assertEquals("Rs. 598", text(row(list, 0), R.id.texttotal));
        assertEquals("Rs. 350", text(row(list, 1), R.id.texttotal));
        assertEquals("Total: Rs. 948", text(cart.getWindow().getDecorView(), R.id.txt_cart_total));

        // the polo is not cash on delivery, so neither is the cart
        logInWithDetails();
        cart.findViewById(R.id.btn_cart_checkout).performClick();
        CheckOutActivity checkout = start(CheckOutActivity.class, nextStarted(cart));
        assertEquals(View.GONE, checkout.findViewById(R.id.rb_cod).getVisibility());
        checkout.findViewById(R.id.btn_placeorder).performClick();
        waitForSnackbar(checkout, "Cash On Delivery Is Not Available For This Order");
        assertNull(nextStarted(checkout));

        // a long press removes the polo
        View polo = row(list, 1);
        // The centre of the polo row, in the list's coordinates, is where the touch goes.
        float x = polo.getLeft() + polo.getWidth() / 2f, y = polo.getTop() + polo.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding down for a second of looper time outlasts the platform long-press timeout, so
        // the release ends a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        waitForRows(list, 1);
        assertEquals("Canvas Tote Bag", text(row(list, 0), R.id.textname));
        assertEquals("Total: Rs. 598", text(cart.getWindow().getDecorView(), R.id.txt_cart_total));
        // The removal reached the database, not just the list.
        assertEquals(1, cartLines());
    }

    @Test
    public void aCartLineIsUpdatedByItsKeyInTheFileOfAnEarlierVersion() {
        Context app = RuntimeEnvironment.getApplication();
        // Builds an older cart file by hand: the DrataVan database at schema version 1, with four
        // tables that hold only an id column.
        SQLiteDatabase old = app.openOrCreateDatabase("DrataVan", 0, null);
        for (String table : new String[]{"shopping_cart", "RecentViewProducts", "recent_products", "notifications"}) {
            old.execSQL("CREATE TABLE " + table + "(id INTEGER PRIMARY KEY AUTOINCREMENT)");
        }
        old.setVersion(1);
        old.close();

        // Opening the handler on top of that file has to bring it to the current layout before
        // lines can be added.
        DatabaseHandler db = new DatabaseHandler(app);
        db.addContact(new eCommerce(2, "Shirts", 4, "Slim Fit Polo", "Urban", 350, 7, 1, "", "0", "p4_1.png", "4", "0", "40", "Blue", "M"));
        db.addContact(new eCommerce(1, "Bags", 1, "Canvas Tote Bag", "Urban", 299, 1, 2, "", "1", "p1_1.png", "4", "0", "0", "Free Color", "Free Size"));
        eCommerce polo = db.getAllContacts().get(0);
        polo.setQUANTITY(3);
        // updateContact returns how many rows changed; exactly one means the update matched only
        // the polo's line.
        assertEquals(1, db.updateContact(polo));
        List<eCommerce> lines = db.getAllContacts();
        // Lines keep their insertion order, and only the polo's quantity changed, to 3, while the
        // tote keeps 2.
        assertEquals(Arrays.asList(4, 1), Arrays.asList(lines.get(0).getPID(), lines.get(1).getPID()));
        assertEquals(Arrays.asList(3, 2), Arrays.asList(lines.get(0).getQUANTITY(), lines.get(1).getQUANTITY()));
    }

    @Test
    public void checkoutFromCartPlacesOrderAndEmptiesCart() throws Exception {
        logInWithDetails();
        ShopingCartActivity cart = openCart(addToCart("1", 2));
        cart.findViewById(R.id.btn_cart_checkout).performClick();
        CheckOutActivity checkout = start(CheckOutActivity.class, nextStarted(cart));
        waitForRows(checkout.findViewById(R.id.recycler_checkout), 1);
        assertEquals("Subtotal: Rs. 598", text(checkout.getWindow().getDecorView(), R.id.txt_subtotal));
        // Subtotal 598 plus shipping 40 gives 638.
        assertEquals("Shipping: Rs. 40", text(checkout.getWindow().getDecorView(), R.id.txt_shipping));
        assertEquals("Total: Rs. 638", text(checkout.getWindow().getDecorView(), R.id.txt_total));

        // The returned intent carries the server's answer as its order extra.
        Intent placed = placeOrder(checkout);
        assertEquals("success", placed.getStringExtra("order"));
        // A placed order empties the cart.
        assertEquals(0, cartLines());
        JSONObject order = new JSONArray(WebService.get("http://127.0.0.1:8080/getOrders.php?uid=1")).getJSONObject(0);
        // The server numbers this first order 108 and stores the grand total, payment mode and
        // street address it was sent.
        assertEquals("108", order.getString("id"));
        assertEquals("638", order.getString("grandtotal"));
        assertEquals("COD", order.getString("paymentmode"));
        assertEquals("12 Market Road", order.getString("address"));

        OrderPlacedActivity done = start(OrderPlacedActivity.class, placed);
        done.findViewById(R.id.btn_op).performClick();
        Intent orders = nextStarted(done);
        assertEquals(MyOrdersActivity.class.getName(), orders.getComponent().getClassName());
        // The orders screen is opened for the logged-in user's id.
        assertEquals("1", orders.getStringExtra("uid"));
    }

    @Test
    public void buyNowLeavesTheCartAsItWas() throws Exception {
        logInWithDetails();
        ProductView product = addToCart("1", 1);
        // Buy now checks out the product alone, so the cart line added just before must still be
        // there after the order.
        product.findViewById(R.id.pv_btn_checkout).performClick();
        CheckOutActivity checkout = start(CheckOutActivity.class, nextStarted(product));
        assertEquals("success", placeOrder(checkout).getStringExtra("order"));
        assertEquals(1, cartLines());
    }

    @Test
    public void placingNeedsDetailsAndShowsTheServersRefusal() throws Exception {
        logInSeededUser();
        ShopingCartActivity cart = openCart(addToCart("1", 1));
        cart.findViewById(R.id.btn_cart_checkout).performClick();
        Intent fromCart = nextStarted(cart);
        CheckOutActivity checkout = start(CheckOutActivity.class, fromCart);
        // The seeded user has no address yet, so placing the order sends the user to the details
        // screen instead.
        checkout.findViewById(R.id.btn_placeorder).performClick();
        assertEquals(CustomerDetailsActivity.class.getName(), nextStarted(checkout).getComponent().getClassName());

        // the server refuses an unknown product: its message is shown and the cart is kept
        logInWithDetails();
        // Rewrites the product id inside the checkout's JSON extra from 1 to 99, a product the
        // server does not know, and reuses the same intent now that details are stored.
        fromCart.putExtra("products", fromCart.getStringExtra("products").replace("\"id\":\"1\"", "\"id\":\"99\""));
        Intent placed = placeOrder(start(CheckOutActivity.class, fromCart));
        // The refusal text comes back in the order extra in place of "success", and the cart is
        // left as it was.
        assertEquals("Product not found or quantity missing", placed.getStringExtra("order"));
        assertEquals(1, cartLines());
        OrderPlacedActivity shown = start(OrderPlacedActivity.class, placed);
        assertEquals("Product not found or quantity missing", text(shown.getWindow().getDecorView(), R.id.textView_op));
    }
}
