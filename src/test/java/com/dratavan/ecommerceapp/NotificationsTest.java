/*
 * Feeds data messages to the app's Firebase messaging service directly and checks two results: the
 * row stored through DatabaseHandler and the notification posted, read back from Robolectric's
 * shadow notification manager. A table fixes, for each type, the notification id, the channel, and
 * the screen and extras its tap opens. The other tests cover a picture download that is not an
 * image, the logged token, the notifications list with its order, taps and coupon copy, a recycled
 * list row, and the web page target.
 */
package com.dratavan.ecommerceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Push notifications: each kind of data message as Firebase hands it to the service is stored and
 * posted with its target; the list shows them newest first and opens their targets.
 */
public class NotificationsTest extends ShopTestBase {

    /**
     * JUnit makes a new instance per test, so each test gets a freshly set up service and its own
     * view of the notification manager.
     */
    final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    final ShadowNotificationManager posted = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    /** Delivers a data message: key, value, ... (null values are left out). */
    void deliver(String... data) {
        // The builder needs a recipient; its value plays no part in the checks.
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@gcm");
        for (int i = 0; i < data.length; i += 2) {
            // Null values are skipped, so a row can leave out type, navigation or image entirely
            // rather than send them empty.
            if (data[i + 1] != null) {
                message.addData(data[i], data[i + 1]);
            }
        }
        service.onMessageReceived(message.build());
    }

    /**
     * Flattens an intent's extras to a map of strings so a whole set can be compared at once; an
     * intent with no extras gives an empty map.
     */
    static Map<String, String> extras(Intent intent) {
        Map<String, String> extras = new HashMap<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.put(key, bundle.getString(key));
            }
        }
        return extras;
    }

    /**
     * Builds a map from key, value pairs; map() with no arguments is the empty map that taps
     * without extras are compared with.
     */
    static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void eachTypeIsStoredAndPostedOnItsChannelWithItsTarget() {
        // A message with no data at all posts nothing and stores nothing.
        deliver();
        assertEquals("a message without data shows nothing", 0, posted.size());
        assertTrue(new DatabaseHandler(service).getAllnotifications().isEmpty());

        // type, navigation, image, notification id, channel, screen, extras of the tap
        Object[][] table = {
                {"message", null, null, 101, "221", MainActivity.class, map()},
                {"product", "2", "p2_1.png", 105, "225", ProductView_Online.class, map("pid", "2")},
                {"new_product", "4", "p4_1.png", 106, "226", ProductView_Online.class, map("pid", "4")},
                {"sale_product", "1", "p1_1.png", 107, "227", ProductView_Online.class, map("pid", "1")},
                {"coupon_code", "1", null, 102, "222", MyOrdersActivity.class, map("uid", "1")},
                {"myorder", "7", null, 103, "223", MyOrdersActivity.class, map("uid", "7")},
                {"order_returned", "1", null, 104, "224", ProductsReturnRequestActivity.class, map("uid", "1")},
                {"offer", "21", "bags.png", 105, "225", ProductsActivity.class, map("cat_id", "21", "cat_name", "T offer")},
                {"webpage", "http://127.0.0.1:8080/page", null, 101, "221", WebPageActivity.class,
                        map("title", "T webpage", "url", "http://127.0.0.1:8080/page")},
                {null, "x", null, 101, "221", MainActivity.class, map()},
        };
        // Each row is delivered and checked before the next. Several types share an id, so a later
        // row replaces an earlier notification: message, webpage and the typeless message share
        // 101 on channel 221, and product and offer share 105 on 225.
        for (Object[] row : table) {
            // For the null type the title becomes "T null" through string concatenation, while the
            // type itself is left out of the data.
            String type = (String) row[0], title = "T " + type;
            deliver("type", type, "title", title, "message", "M " + type, "navigation", (String) row[1], "image", (String) row[2]);

            // The first stored row is the newest, the one just delivered.
            eCommerceNotification stored = new DatabaseHandler(service).getAllnotifications().get(0);
            assertEquals(Arrays.asList(type, title, "M " + type, row[1], row[2]), Arrays.asList(stored.getType(),
                    stored.getTitle(), stored.getMessage(), stored.getNavigation(), stored.getImg()));

            Notification notification = posted.getNotification((Integer) row[3]);
            assertEquals(type, row[4], notification.getChannelId());
            assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
            // Only rows with an image expect a big picture in the extras.
            if (row[2] != null) {
                assertNotNull(type + " picture", notification.extras.get(Notification.EXTRA_PICTURE));
            }
            // The content intent's saved intent is the screen a tap would open.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(type, ((Class<?>) row[5]).getName(), tap.getComponent().getClassName());
            // The whole set of extras must match, so an extra left over from an earlier
            // notification fails the check.
            assertEquals(type, row[6], extras(tap));
        }
        // Each of the ten table deliveries is stored, the typeless one too.
        assertEquals(table.length, new DatabaseHandler(service).getNotificationCount());

        // a later product notification opens its own product, not the one it replaced
        deliver("type", "product", "title", "T", "message", "M", "navigation", "3");
        assertEquals(map("pid", "3"), extras(shadowOf(posted.getNotification(105).contentIntent).getSavedIntent()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatIsNoImageLeavesTheNotificationWithoutIt() throws Exception {
        // Every request to the test server is answered 200 with plain text, so the download
        // succeeds but decodes to no image; native graphics mode makes the decoding real.
        answerEveryRequest(200, "no picture here");
        deliver("type", "product", "title", "Tote Bag", "message", "Now in stock", "navigation", "1", "image", "p1_1.png");
        Notification notification = posted.getNotification(105);
        assertEquals("Tote Bag", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification still goes out, only without its picture.
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void newTokenIsFetchedAndLogged() {
        // The argument is not what gets logged; the check compares the log with the token
        // FirebaseInstanceId reports.
        service.onNewToken("ignored");
        // Idling the main looper lets the work the service posted run, so the token is logged
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertTrue(ShadowLog.getLogsForTag("My Token").stream().anyMatch(log -> log.msg.equals(token)));
    }

    @Test
    public void listShowsNotificationsNewestFirstAndOpensTheirTargets() {
        // Three deliveries, oldest to newest: product, coupon, offer.
        deliver("type", "product", "title", "Tote Bag", "message", "Now in stock", "navigation", "1", "image", "p1_1.png");
        deliver("type", "coupon_code", "title", "Coupon", "message", "SAVE50", "navigation", "1");
        deliver("type", "offer", "title", "Bags", "message", "20% off", "navigation", "21", "image", "bags.png");

        MainActivity home = start(MainActivity.class, intent(MainActivity.class));
        shadowOf(home).clickMenuItem(R.id.action_notifications);
        NotificationsActivity screen = start(NotificationsActivity.class, nextStarted(home));
        RecyclerView list = screen.findViewById(R.id.recycler_notifications);
        waitForRows(list, 3);
        // The list runs newest first, the reverse of delivery.
        List<String> titles = Arrays.asList("Bags", "Coupon", "Tote Bag");
        for (int i = 0; i < 3; i++) {
            assertEquals(titles.get(i), ((TextView) row(list, i).findViewById(R.id.notification_title)).getText().toString());
        }

        row(list, 0).performClick();
        Intent offer = nextStarted(screen);
        assertEquals(ProductsActivity.class.getName(), offer.getComponent().getClassName());
        // Opened from the list, the offer's category name is the notification's title, Bags.
        assertEquals(map("cat_id", "21", "cat_name", "Bags"), extras(offer));

        row(list, 1).performClick();
        // A coupon row opens nothing; it copies its message as the code and shows a toast.
        assertNull(nextStarted(screen));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Coupon Code Copied", ShadowToast.getTextOfLatestToast());

        row(list, 2).performClick();
        Intent product = nextStarted(screen);
        assertEquals(ProductView_Online.class.getName(), product.getComponent().getClassName());
        assertEquals(map("pid", "1"), extras(product));
    }

    @Test
    public void aRowRecycledBeforeItsPictureLoadsKeepsItsNewIcon() throws Exception {
        NotificationsActivity screen = start(NotificationsActivity.class, intent(NotificationsActivity.class));
        // Two rows built by hand: a product with a picture to load and a coupon without one.
        DataNotification product = new DataNotification(), coupon = new DataNotification();
        product.type = "product";
        product.img = "p1_1.png";
        coupon.type = "coupon_code";
        List<DataNotification> data = new ArrayList<>(Arrays.asList(product));
        AdapterNotifications adapter = new AdapterNotifications(screen, data);
        // One holder is bound twice, first to the product, which starts its picture load, then to
        // the coupon, as RecyclerView does when it recycles a row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(screen.findViewById(R.id.recycler_notifications), 0);
        adapter.onBindViewHolder(holder, 0);
        data.set(0, coupon);
        adapter.onBindViewHolder(holder, 0);

        // Gives the picture load time to finish, then runs whatever it posted to the main looper;
        // the icon must still be the coupon's drawable, not the late product picture.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = holder.itemView.findViewById(R.id.notification_img);
        assertEquals(R.drawable.nf_coupon_code, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void webpageNotificationAndItsRowOpenThePage() {
        deliver("type", "webpage", "title", "Sale Terms", "message", "Read the terms", "navigation", "http://127.0.0.1:8080/terms");
        // Webpage notifications are posted under id 101.
        Intent tap = shadowOf(posted.getNotification(101).contentIntent).getSavedIntent();

        WebPageActivity page = start(WebPageActivity.class, tap);
        // The page's title and URL come from the notification's title and navigation.
        assertEquals("Sale Terms", page.getSupportActionBar().getTitle().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:8080/terms", shadowOf(web).getLastLoadedUrl());

        // Up finishes the page.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());

        // its row in the list opens the same page
        NotificationsActivity screen = start(NotificationsActivity.class, intent(NotificationsActivity.class));
        RecyclerView list = screen.findViewById(R.id.recycler_notifications);
        waitForRows(list, 1);
        row(list, 0).performClick();
        // The list row starts the page with the same title and url extras as the notification's
        // tap.
        Intent row = nextStarted(screen);
        assertEquals(WebPageActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(map("title", "Sale Terms", "url", "http://127.0.0.1:8080/terms"), extras(row));
    }
}
