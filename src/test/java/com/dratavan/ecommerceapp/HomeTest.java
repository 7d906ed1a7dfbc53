/*
 * Checks the home screen against the shop service: its three lists of categories, new products and
 * featured products, the category tap that opens subcategories, the cart badge and menu items, and
 * the message shown when the service cannot be reached.
 */
package com.dratavan.ecommerceapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

public class HomeTest extends ShopTestBase {

    /**
     * Reads the text of the TextView with the given id in the row at that position.
     */
    private static String name(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheShopAndATapOnACategoryOpensItsSubcategories() {
        MainActivity home = start(MainActivity.class, intent(MainActivity.class));
        RecyclerView categories = home.findViewById(R.id.card_recycler_view);
        RecyclerView products = home.findViewById(R.id.recycler_newproducts);
        RecyclerView featured = home.findViewById(R.id.recycler_featured);
        // Each list fills from its own request, so each one is waited on separately.
        waitForRows(categories, 3);
        assertEquals("Clothing", name(categories, 0, R.id.tv_android));
        assertEquals("Books", name(categories, 2, R.id.tv_android));
        // The new-products list holds all four products, and the first is priced 350.
        waitForRows(products, 4);
        assertEquals("Rs. 350", name(products, 0, R.id.textprice));
        // only the products whose featured is "1"
        waitForRows(featured, 2);
        assertEquals("Classic Cotton T-Shirt", name(featured, 0, R.id.textname));
        assertEquals("Canvas Tote Bag", name(featured, 1, R.id.textname));

        row(categories, 0).performClick();
        Intent opened = nextStarted(home);
        assertEquals(SubcategoriesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("cat_id"));
        assertEquals("Clothing", opened.getStringExtra("cat_name"));
    }

    @Test
    public void cartBadgeCountsTheCartLinesAndTheMenuOpensItsScreens() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Two cart lines go straight into the local database before home starts, so the badge
        // reads 2: it counts lines, not the quantities 1 and 2.
        db.addContact(new eCommerce(1, 21, "Bags", 1, "Canvas Tote Bag", "Urban", 299, 1, 1, "", "1", "p1_1.png", "4", "1", "40", "Free Color", "Free Size"));
        db.addContact(new eCommerce(1, 11, "T-Shirts", 2, "Classic Cotton T-Shirt", "Cotton Co", 449, 2, 2, "", "1", "p2_1.png", "4", "1", "40", "Red", "S"));
        MainActivity home = start(MainActivity.class, intent(MainActivity.class));
        // Home's menu is reached through the toolbar it installs as its action bar, and the test
        // waits until the cart item has been inflated.
        Toolbar bar = home.findViewById(androidx.appcompat.R.id.action_bar);
        waitFor("the cart badge", () -> bar.getMenu().findItem(R.id.action_cart) != null);
        LayerDrawable icon = (LayerDrawable) bar.getMenu().findItem(R.id.action_cart).getIcon();
        assertEquals("2", ((BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).getCount());

        // Each menu click is checked against the next started intent, in turn for the cart,
        // notifications and account screens.
        shadowOf(home).clickMenuItem(R.id.action_cart);
        assertEquals(ShopingCartActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_notifications);
        assertEquals(NotificationsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_myaccount);
        assertEquals(MyAccountActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void withoutTheServiceHomeSaysThereIsNoConnection() throws Exception {
        // The shared server is stopped and a new one started on port 8081, so the port the other
        // tests reach, 8080, no longer answers and home must show the no-connection snackbar.
        server.stop();
        server = ShopServer.start(8081);
        MainActivity home = start(MainActivity.class, intent(MainActivity.class));
        waitForSnackbar(home, home.getString(R.string.no_internet_connection));
    }
}
