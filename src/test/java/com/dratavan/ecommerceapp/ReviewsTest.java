/*
 * Tests writing and reading product reviews. A logged-in user reviews seeded product 1 from its
 * product screen, the review appears in the review list, and writing again edits that review
 * instead of adding a row. The helpers chain screens through the intents each click fires and wait
 * for asynchronous loads before reading or typing. A second test starts the review form directly
 * to check its validation and how it shows a refusal from the service.
 */
package com.dratavan.ecommerceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class ReviewsTest extends ShopTestBase {

    /** ProductView as AdapterNewProducts opens it for seeded product 1. */
    private static ProductView productOne() {
        return start(ProductView.class, intent(ProductView.class, "cat_id", "77777", "cat_name", "New",
                "id", "1", "p_name", "Canvas Tote Bag", "p_brand", "CarryCo", "p_img", "p1_1.png",
                "p_qnt", "25", "price", "299", "oprice", "0", "per", "0",
                "p_des", "<p>A roomy 15\" canvas tote with an inner pocket.</p>", "p_cod", "1",
                "featured", "1", "shippingprice", "40", "rating", "4.5"));
    }

    /** Write review on the product screen, then the form filled in and submitted. */
    private static void writeReview(ProductView product, float rating, String text, float loaded) {
        product.findViewById(R.id.pv_btn_writereview).performClick();
        Intent started = nextStarted(product);
        assertEquals(WriteReviewActivity.class.getName(), started.getComponent().getClassName());
        WriteReviewActivity write = start(WriteReviewActivity.class, started);
        RatingBar rb = write.findViewById(R.id.giverating);
        // The form loads any earlier review into the rating bar, and loaded is 0 when there is
        // none. Waiting for that value first keeps the load from overwriting the new rating.
        waitFor("earlier review loaded", () -> rb.getRating() == loaded);
        rb.setRating(rating);
        ((EditText) write.findViewById(R.id.edittextwritereview)).setText(text);
        write.findViewById(R.id.submitreview).performClick();
        // The form closes only once the submit succeeds.
        waitFor("review screen closed", write::isFinishing);
    }

    /** See reviews on the product screen: the rows of GetReviewsActivity. */
    private static RecyclerView seeReviews(ProductView product, int rows) {
        product.findViewById(R.id.pv_btn_seereviews).performClick();
        GetReviewsActivity reviews = start(GetReviewsActivity.class, nextStarted(product));
        RecyclerView list = reviews.findViewById(R.id.recycler_reviews);
        waitForRows(list, rows);
        return list;
    }

    private static void assertRow(RecyclerView list, int position, String name, float rating, String text) {
        View row = row(list, position);
        assertEquals(name, ((TextView) row.findViewById(R.id.review_name)).getText().toString());
        // Ratings are floats, so they are compared within 0.01.
        assertEquals(rating, ((RatingBar) row.findViewById(R.id.review_rating)).getRating(), 0.01);
        assertEquals(text, ((TextView) row.findViewById(R.id.review_text)).getText().toString());
    }

    @Test
    public void reviewWrittenFromProductShowsAndWritingAgainChangesIt() {
        logInSeededUser();
        ProductView product = productOne();

        writeReview(product, 4, "Holds a laptop easily.", 0);
        // The two seeded reviews come first, then the new one under the user's name.
        RecyclerView list = seeReviews(product, 3);
        assertRow(list, 0, "Asha", 4, "Sturdy and roomy.");
        assertRow(list, 1, "Ravi", 5, "Great bag for the price.");
        assertRow(list, 2, "Test User", 4, "Holds a laptop easily.");

        // The form comes back with the earlier review; submitting changes it, no second row.
        writeReview(product, 2, "A handle tore after a month.", 4);
        list = seeReviews(product, 3);
        // There are still three rows, and the last one now holds the new rating and text.
        assertRow(list, 2, "Test User", 2, "A handle tore after a month.");
    }

    @Test
    public void submitNeedsRatingAndTextAndShowsTheServersRefusal() {
        // Product 99 is unknown to the service. The form is started directly, with the user's id
        // and name as extras.
        WriteReviewActivity write = start(WriteReviewActivity.class,
                intent(WriteReviewActivity.class, "p_id", "99", "c_id", "1", "c_name", "Test User"));
        RatingBar rb = write.findViewById(R.id.giverating);
        EditText text = write.findViewById(R.id.edittextwritereview);
        View submit = write.findViewById(R.id.submitreview);

        text.setText("No stars given.");
        // With no stars given, the rating check fails before the text is looked at.
        submit.performClick();
        waitForSnackbar(write, "Please Give Rating");

        rb.setRating(3);
        text.setText("   ");
        // Text of spaces alone counts as empty.
        submit.performClick();
        waitForSnackbar(write, "Please Enter Your Message");

        // A product the service doesn't know: its message is shown and the screen stays.
        text.setText("Fine.");
        submit.performClick();
        waitForSnackbar(write, "Product not found");
        assertFalse(write.isFinishing());
    }
}
