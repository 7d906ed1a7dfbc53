/*
 * Drives the order screens of seeded user 1 from start to finish: the order list, an order's
 * detail, its product lines, courier tracking, cancelling, returns and lookup by a typed order id.
 * Each test starts screens from the intents that the previous screen fired. It then waits for the
 * lists or messages that arrive asynchronously and reads the rendered views. The seeded orders 101
 * to 107 each carry a state the tests rely on: 104 cancelled, 105 shipped, 106 not yet delivered,
 * 103 delivered within the return window and 101 past it. The private helpers turn an order id
 * into a list row and read text, images and dialog titles.
 */
package com.dratavan.ecommerceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's orders, their products, tracking, cancelling, returns and return requests. */
public class OrdersTest extends ShopTestBase {

    @Test
    public void myAccountListsTheOrdersAndViewOrderOpensOne() {
        // With the seeded user logged in, the order list reached from the account screen holds
        // that user's seven seeded orders.
        logInSeededUser();
        MyAccountActivity account = start(MyAccountActivity.class, intent(MyAccountActivity.class));
        account.findViewById(R.id.btn_myorders).performClick();
        Intent started = nextStarted(account);
        assertEquals(MyOrdersActivity.class.getName(), started.getComponent().getClassName());

        MyOrdersActivity orders = start(MyOrdersActivity.class, started);
        RecyclerView list = orders.findViewById(R.id.recycler_orders);
        // The list fills asynchronously, so the test waits for all seven rows before reading any.
        // Row 0 is the newest order, 107, and row 2 is order 105.
        waitForRows(list, 7);
        assertEquals("Initiated", text(row(list, 0), R.id.text_mo_enddate));
        assertEquals("Shipped", text(row(list, 2), R.id.text_mo_enddate));
        // The total label is compared exactly, including its spacing.
        assertEquals("Total   Rs. 699", text(row(list, 2), R.id.text_mo_grandtotal));

        row(list, 2).findViewById(R.id.btn_mo_vieworder).performClick();
        // The order view is started from the intent that the row's button fired, so it gets the
        // same extras as in the app.
        OrderViewActivity view = start(OrderViewActivity.class, nextStarted(orders));
        assertEquals("105", text(view, R.id.ov_txt_orderid));
        assertEquals("12 Market Road", text(view, R.id.ov_txt_address));
        assertEquals("699", text(view, R.id.ov_txttotalamount));
    }

    @Test
    public void viewProductsListsTheOrderLines() {
        OrderViewActivity view = openOrder(105);
        view.findViewById(R.id.ov_btn_viewproducts).performClick();
        Intent started = nextStarted(view);
        // The products screen receives the order id as a string extra, not an int.
        assertEquals("105", started.getStringExtra("orderid"));

        ViewOrderProductsActivity products = start(ViewOrderProductsActivity.class, started);
        RecyclerView list = products.findViewById(R.id.recycler_orders);
        // Order 105 has two lines, and the brand cell adds the chosen size in brackets after the
        // brand.
        waitForRows(list, 2);
        assertEquals("Slim Fit Polo", text(row(list, 0), R.id.textname));
        assertEquals("Threadline [M]", text(row(list, 0), R.id.textbrand));
        assertEquals("Canvas Tote Bag", text(row(list, 1), R.id.textname));
        assertEquals("Rs. 299", text(row(list, 1), R.id.texttotal));
    }

    @Test
    public void trackShowsTheStagesAndCopiesTheTrackingId() {
        OrderViewActivity view = openOrder(105);
        view.findViewById(R.id.ov_btn_trackorder).performClick();
        TrackDirectOrdersActivity track = start(TrackDirectOrdersActivity.class, nextStarted(view));
        // Order 105 is shipped, so the courier card holds the courier's name and tracking id and
        // the third stage shows the courier image. The fourth stage stays empty because the order
        // is not delivered.
        assertEquals("Blue Dart", text(track, R.id.textView_scnt));
        assertEquals("BD123456789IN", text(track, R.id.textView_stit));
        assertEquals(R.drawable.courier, image(track, R.id.imageView3));
        assertNull(((ImageView) track.findViewById(R.id.imageView4)).getDrawable());

        // Copy puts the tracking id as the first item of the clipboard's primary clip.
        track.findViewById(R.id.ma_btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) track.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BD123456789IN", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // before shipping there is no courier card
        view = openOrder(106);
        view.findViewById(R.id.ov_btn_trackorder).performClick();
        track = start(TrackDirectOrdersActivity.class, nextStarted(view));
        assertEquals(View.GONE, track.findViewById(R.id.card_view_1).getVisibility());
        // Only the first, received stage is lit for order 106.
        assertEquals(R.drawable.received, image(track, R.id.imageView2));
    }

    @Test
    public void cancellingAnOrderClosesTheOrderScreensAndMarksItCancelled() {
        OrderViewActivity view = openOrder(107);
        // The static reference is read before cancelling, so the test can later check that the
        // list screen closed along with the order view.
        MyOrdersActivity orders = (MyOrdersActivity) MyOrdersActivity.activity;
        view.findViewById(R.id.ov_btn_cancelorder).performClick();
        OrderCancelActivity cancel = start(OrderCancelActivity.class, nextStarted(view));

        // Validation runs in order: with no reason chosen, the reason message shows before the
        // message text is looked at.
        cancel.findViewById(R.id.inqsendbutton).performClick();
        assertEquals("Please Select Reason", snackbar(cancel));
        ((Spinner) cancel.findViewById(R.id.inq_spinner_reason)).setSelection(3);
        ((EditText) cancel.findViewById(R.id.inqedittextmessage)).setText("   ");
        cancel.findViewById(R.id.inqsendbutton).performClick();
        // A message of spaces alone is refused like an empty one, so the text is trimmed before
        // the check.
        assertEquals("Please Enter Message", snackbar(cancel));

        ((EditText) cancel.findViewById(R.id.inqedittextmessage)).setText("Ordered by mistake");
        cancel.findViewById(R.id.inqsendbutton).performClick();
        // The cancel request is asynchronous. Once it succeeds, the cancel screen, the order view
        // and the order list all finish.
        waitFor("the cancel screen to close", cancel::isFinishing);
        assertTrue(view.isFinishing());
        assertTrue(orders.isFinishing());

        // A fresh list for uid 1 still shows order 107 as row 0, now marked Cancelled.
        MyOrdersActivity again = start(MyOrdersActivity.class, intent(MyOrdersActivity.class, "uid", "1"));
        RecyclerView list = again.findViewById(R.id.recycler_orders);
        waitForRows(list, 7);
        assertEquals("Cancelled", text(row(list, 0), R.id.text_mo_enddate));
    }

    @Test
    public void aFailedCancelRequestIsToldAndTheScreenStays() throws Exception {
        OrderViewActivity view = openOrder(107);
        view.findViewById(R.id.ov_btn_cancelorder).performClick();
        OrderCancelActivity cancel = start(OrderCancelActivity.class, nextStarted(view));
        ((Spinner) cancel.findViewById(R.id.inq_spinner_reason)).setSelection(3);
        ((EditText) cancel.findViewById(R.id.inqedittextmessage)).setText("Ordered by mistake");

        // From here on, every request gets HTTP 500 with an empty body.
        answerEveryRequest(500, "");
        cancel.findViewById(R.id.inqsendbutton).performClick();
        waitFor("the error", () -> ShadowToast.shownToastCount() == 1);
        // The toast carries the Volley error's text, the class name of ServerError. The cancel
        // screen stays open.
        assertEquals("com.android.volley.ServerError", ShadowToast.getTextOfLatestToast());
        assertFalse(cancel.isFinishing());
    }

    @Test
    public void cancelIsRefusedWhenCancelledOrShipped() {
        OrderViewActivity view = openOrder(104);
        view.findViewById(R.id.ov_btn_cancelorder).performClick();
        // Order 104 is already cancelled, so a dialog says so and no screen is started.
        assertEquals("Already Cancelled", dialogTitle());
        assertNull(nextStarted(view));

        view = openOrder(105);
        view.findViewById(R.id.ov_btn_cancelorder).performClick();
        // Order 105 is shipped, so cancelling is refused, and the dialog's negative button opens
        // the policy screen instead.
        assertEquals("Order Can't Cancel", dialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // the dialog hands the click to its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle();
        Intent policy = nextStarted(view);
        assertEquals(InfoActivity.class.getName(), policy.getComponent().getClassName());
        InfoActivity info = start(InfoActivity.class, policy);
        // The policy text must mention the return window counted from delivery.
        assertTrue(text(info, R.id.txt_policy).contains("within 7 days of delivery"));
    }

    @Test
    public void returnIsRefusedWhenReturnedUndeliveredOrTooLate() {
        OrderViewActivity view = openOrder(102);
        view.findViewById(R.id.ov_btn_productreturn).performClick();
        // Each refusal is decided from the order's state before anything is started: order 102 was
        // already returned.
        assertEquals("Already Returned", dialogTitle());

        view = openOrder(106);
        view.findViewById(R.id.ov_btn_productreturn).performClick();
        // Order 106 has not been delivered yet.
        assertEquals("Product Not Delivered", dialogTitle());

        view = openOrder(101);
        view.findViewById(R.id.ov_btn_productreturn).performClick();
        // Order 101 was delivered too long ago. This refusal is given in the dialog's message, not
        // its title, and no return screen starts.
        assertEquals("Sorry Product Return Time Is Over.", dialogMessage());
        assertNull(nextStarted(view));
    }

    @Test
    public void aReturnRequestWithinTheWindowShowsInTheReturnRequests() {
        logInSeededUser();
        OrderViewActivity view = openOrder(103);
        view.findViewById(R.id.ov_btn_productreturn).performClick();
        Intent started = nextStarted(view);
        assertEquals(ProductsReturnActivity.class.getName(), started.getComponent().getClassName());
        ProductsReturnActivity request = start(ProductsReturnActivity.class, started);

        ((Spinner) request.findViewById(R.id.inq_spinner_reason)).setSelection(1);
        // Reason index 1 is chosen but the message is left empty, so the request is refused before
        // anything is sent.
        request.findViewById(R.id.inqsendbutton).performClick();
        assertEquals("Please Enter Message", snackbar(request));
        ((EditText) request.findViewById(R.id.inqedittextmessage)).setText("Too tight");
        request.findViewById(R.id.inqsendbutton).performClick();
        // The screen finishes only after the request succeeds, and a toast confirms it.
        waitFor("the return screen to close", request::isFinishing);
        assertEquals("Request Submitted", ShadowToast.getTextOfLatestToast());

        ProductsReturnRequestActivity requests = start(ProductsReturnRequestActivity.class,
                intent(ProductsReturnRequestActivity.class, "uid", "1"));
        RecyclerView list = requests.findViewById(R.id.recycler_orders);
        // The new request for 103 comes first as Pending, above the seeded approved request for
        // 102. The reason shown is the text of spinner entry 1.
        waitForRows(list, 2);
        assertEquals("Classic Cotton T-Shirt", text(row(list, 0), R.id.text_rr_name));
        assertEquals("Order Id: 103", text(row(list, 0), R.id.text_rr_oid));
        assertEquals("Reason: Wrong Product Size", text(row(list, 0), R.id.text_rr_reason));
        assertEquals("Pending", text(row(list, 0), R.id.text_rr_status));
        assertEquals("Order Id: 102", text(row(list, 1), R.id.text_rr_oid));
        assertEquals("Approved", text(row(list, 1), R.id.text_rr_status));
    }

    @Test
    public void trackMyOrdersLooksUpATypedOrderId() {
        TrackMyOrdersActivity track = start(TrackMyOrdersActivity.class, intent(TrackMyOrdersActivity.class));
        EditText orderid = track.findViewById(R.id.edt_tmo_orderid);
        track.findViewById(R.id.button_tmo).performClick();
        // An empty id is refused at once without a request, so no wait is needed.
        assertEquals("Please Enter Order Id", snackbar(track));

        orderid.setText("999");
        track.findViewById(R.id.button_tmo).performClick();
        // An unknown id goes to the service, so the test waits for the not-found snackbar.
        waitForSnackbar(track, "Order not found");

        orderid.setText("103");
        track.findViewById(R.id.button_tmo).performClick();
        // Order 103 is delivered, so the fourth stage gets the completed image.
        waitFor("the delivered stage", () -> ((ImageView) track.findViewById(R.id.imageView4)).getDrawable() != null);
        assertEquals(R.drawable.completed, image(track, R.id.imageView4));

        // a second lookup on the same screen paints over an unlit timeline
        orderid.setText("106");
        track.findViewById(R.id.button_tmo).performClick();
        waitFor("the delivered stage to go out", () -> ((ImageView) track.findViewById(R.id.imageView4)).getDrawable() == null);
        // Order 106 lights only the received stage. The shipped image and the third connector's
        // background are cleared rather than kept from order 103.
        assertEquals(R.drawable.received, image(track, R.id.imageView2));
        assertNull(((ImageView) track.findViewById(R.id.imageView3)).getDrawable());
        assertNull(track.findViewById(R.id.linear_layout_3).getBackground());

        orderid.setText("999");
        track.findViewById(R.id.button_tmo).performClick();
        // A failed lookup also clears the whole timeline, down to the first stage, as well as
        // showing the not-found message.
        waitFor("the timeline to go out", () -> ((ImageView) track.findViewById(R.id.imageView1)).getDrawable() == null);
        waitForSnackbar(track, "Order not found");
    }

    /** Opens a seeded order of user 1 from the order list (newest first: 107 … 101). */
    private static OrderViewActivity openOrder(int id) {
        // Each call starts a new list for uid 1, whatever the login state.
        MyOrdersActivity orders = start(MyOrdersActivity.class, intent(MyOrdersActivity.class, "uid", "1"));
        RecyclerView list = orders.findViewById(R.id.recycler_orders);
        waitForRows(list, 7);
        // The list is newest first, so the row index is 107 minus the id: order 105 is row 2 and
        // order 101 is row 6. Ids outside 101 to 107 have no row.
        row(list, 107 - id).findViewById(R.id.btn_mo_vieworder).performClick();
        return start(OrderViewActivity.class, nextStarted(orders));
    }

    private static String text(Object parent, int id) {
        // Accepts either a row view or an activity; any other object fails the cast.
        View view = parent instanceof View ? ((View) parent).findViewById(id)
                : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static int image(android.app.Activity screen, int id) {
        // Returns the resource id the drawable was created from, read through its Robolectric
        // shadow, so tests compare images by resource. Empty images are checked with assertNull
        // instead.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialogs are AppCompat alert dialogs, so the title sits under AppCompat's alertTitle
        // id rather than a platform id.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String dialogMessage() {
        // Reads the body text of the latest dialog, for refusals that are given in the message
        // rather than the title.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
