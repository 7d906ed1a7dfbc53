/*
 * Drives the browsing screens as a user would, against the shop data the tests are given: home
 * categories lead to subcategories, then to a product list, then to one product. Each hop is
 * checked through the intent the previous screen started, and that same intent then starts the
 * next screen. The other tests cover the empty-list messages, the cart badge and menu on the
 * browsing screens, and the New and Sale labels the product adapter picks from a row's category
 * id.
 */
package com.dratavan.ecommerceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Home → category → subcategories → products → a product. */
public class BrowseTest extends ShopTestBase {

    /**
     * Reads the text of the TextView with the given id inside a row or screen; the cast fails if
     * that id is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The generic return of findViewById lets the caller get a RecyclerView without a cast.
     */
    static RecyclerView list(AppCompatActivity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void categoryShowsSubcategoriesWhoseProductsOpenProductView() {
        MainActivity home = start(MainActivity.class, intent(MainActivity.class));
        RecyclerView categories = list(home, R.id.card_recycler_view);
        // Rows arrive from the service asynchronously, so each list is waited on before a row is
        // read or clicked; row 0 is Clothing.
        waitForRows(categories, 3);
        row(categories, 0).performClick();

        // The screen is started from the very intent home fired, so the extras under test are the
        // ones the app set.
        SubcategoriesActivity subs = start(SubcategoriesActivity.class, nextStarted(home));
        assertEquals("Clothing", subs.getSupportActionBar().getTitle());
        RecyclerView subList = list(subs, R.id.card_recycler_view);
        waitForRows(subList, 2);
        assertEquals("T-Shirts", text(row(subList, 0), R.id.tv_android));
        assertEquals("Jeans", text(row(subList, 1), R.id.tv_android));
        row(subList, 0).performClick();

        Intent opened = nextStarted(subs);
        assertEquals(ProductsActivity.class.getName(), opened.getComponent().getClassName());
        // The first subcategory, T-Shirts, is passed on as cat_id 11, the id the other
        // product-list tests also use.
        assertEquals("11", opened.getStringExtra("cat_id"));
        ProductsActivity products = start(ProductsActivity.class, opened);
        assertEquals("T-Shirts", products.getSupportActionBar().getTitle());
        RecyclerView productList = list(products, R.id.card_recycler_view);
        waitForRows(productList, 2);
        assertEquals("Classic Cotton T-Shirt", text(row(productList, 0), R.id.textname));
        assertEquals("Rs. 449", text(row(productList, 0), R.id.textprice));
        assertEquals("Slim Fit Polo", text(row(productList, 1), R.id.textname));
        // The click goes on the row's image view, the view that opens the product.
        row(productList, 0).findViewById(R.id.npr_imgview).performClick();

        Intent product = nextStarted(products);
        assertEquals(ProductView.class.getName(), product.getComponent().getClassName());
        // Key and value pairs, flattened: every extra the product screen is started with, each as
        // a string.
        String[] expected = {"rp", "FilterProduct", "cat_id", "11", "cat_name", "T-Shirts", "id", "2",
                "p_name", "Classic Cotton T-Shirt", "p_brand", "Threadline", "p_img", "p2_1.png", "p_qnt", "18",
                "price", "449", "p_des", "<p>Soft combed-cotton crew neck tee.</p>", "p_cod", "1", "featured", "1",
                "shippingprice", "50", "rating", "4.0"};
        // Steps by two so expected[i] is a key and expected[i + 1] its value; the key is also the
        // failure message, naming the extra that differs.
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], product.getStringExtra(expected[i]));
        }
    }

    @Test
    public void emptyCategoryAndSubcategoryGiveTheirMessages() {
        // Books (cat 3) has no subcategories and Jeans (cat 12) has no products, so each screen
        // shows its empty snackbar instead of rows.
        SubcategoriesActivity subs = start(SubcategoriesActivity.class,
                intent(SubcategoriesActivity.class, "cat_id", "3", "cat_name", "Books"));
        waitForSnackbar(subs, "No Sub Categories found");
        ProductsActivity products = start(ProductsActivity.class,
                intent(ProductsActivity.class, "cat_id", "12", "cat_name", "Jeans"));
        waitForSnackbar(products, "No Products found");
    }

    @Test
    public void cartBadgeCountsTheCartAndCartMenuOpensTheCart() {
        // Seeds one cart line straight into the local database, so the badge must read 1 on both
        // screens.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addContact(new eCommerce(11, "T-Shirts", 2, "Classic Cotton T-Shirt",
                "Threadline", 449, 2, 1, "tee", "1", "p2_1.png", "4.0", "1", "50", "Red", "S"));
        // The same checks run on both browsing screens, each started directly with its own extras.
        for (AppCompatActivity screen : Arrays.asList(
                start(SubcategoriesActivity.class, intent(SubcategoriesActivity.class, "cat_id", "1", "cat_name", "Clothing")),
                start(ProductsActivity.class, intent(ProductsActivity.class, "cat_id", "11", "cat_name", "T-Shirts")))) {
            View decor = screen.getWindow().getDecorView();
            // The menu is not there as soon as the screen starts, so the test waits until the cart
            // action view exists in the window.
            waitFor("the cart item", () -> decor.findViewById(R.id.action_cart) != null);
            // The action view hands back its MenuItem, whose icon is a LayerDrawable with the
            // badge as one layer.
            MenuItem cart = ((MenuView.ItemView) decor.findViewById(R.id.action_cart)).getItemData();
            LayerDrawable icon = (LayerDrawable) cart.getIcon();
            assertEquals("1", ((BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).getCount());
            shadowOf(screen).clickMenuItem(R.id.action_cart);
            assertEquals(ShopingCartActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
            // Up finishes the screen rather than starting another.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
    }

    /** The adapter's labels: "New" for 77777, "Sale" with the struck price and the saving for 99999. */
    @Test
    public void newAndSaleRowsShowTheirLabels() {
        // A real ProductsActivity supplies the context and the list; its adapter is then replaced
        // with rows built here, so the checks depend only on these three products.
        ProductsActivity products = start(ProductsActivity.class,
                intent(ProductsActivity.class, "cat_id", "11", "cat_name", "T-Shirts"));
        RecyclerView productList = list(products, R.id.card_recycler_view);
        productList.setAdapter(new AdapterFilterProducts(products,
                Arrays.asList(product("77777", "500", "400"), product("99999", "1000", "750"), product("11", "599", "449"))));
        waitForRows(productList, 3);
        View fresh = row(productList, 0), sale = row(productList, 1), plain = row(productList, 2);
        assertEquals("New", text(fresh, R.id.lbv));
        // A New row hides both the struck old price and the saving.
        assertEquals(View.GONE, fresh.findViewById(R.id.textoprice).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.textper).getVisibility());
        assertEquals("Sale", text(sale, R.id.lbv));
        assertEquals("Rs. 1000", text(sale, R.id.textoprice));
        // The saving from 1000 down to 750 is (1000 - 750) / 1000 = 25%.
        assertEquals("25%", text(sale, R.id.textper));
        assertEquals(View.VISIBLE, sale.findViewById(R.id.textper).getVisibility());
        // Category 11 is neither 77777 nor 99999, so the label and the saving stay hidden and only
        // the price shows.
        assertEquals(View.GONE, plain.findViewById(R.id.lbv).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.textper).getVisibility());
        assertEquals("Rs. 449", text(plain, R.id.textprice));
    }

    /**
     * Builds a minimal product; id and p_cat_id both take catId, and that category id is what
     * picks the label.
     */
    static DataFilterProducts product(String catId, String oPrice, String price) {
        DataFilterProducts p = new DataFilterProducts();
        p.id = catId;
        p.p_cat_id = catId;
        p.p_name = "P" + catId;
        p.p_img = "p.png";
        p.o_price = oPrice;
        p.price = price;
        return p;
    }
}
