package com.dratavan.ecommerceapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.ShopServer;

/**
 * Starts the web-service stand-in on 127.0.0.1:8080 (R.string.webservice) with its seed data for
 * each test, and drives the app as a user would: screens started from their intents, the main
 * looper run until the answers of the background tasks and Volley have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    ShopServer server;
    HttpServer failing;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(8080);
    }

    @After
    public void stopServer() {
        server.stop();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** Stops the stand-in and answers every request on its port with this status and body. */
    void answerEveryRequest(int status, String body) throws IOException {
        server.stop();
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        failing.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        failing.start();
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** Waits until the list has the given number of rows, laid out. */
    static void waitForRows(RecyclerView list, int rows) {
        waitFor(rows + " rows", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && (rows == 0 || list.findViewHolderForAdapterPosition(rows - 1) != null);
        });
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on a row, as RecyclerTouchListener sees it. */
    static void tapRow(RecyclerView list, int position) {
        View child = row(list, position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar shown on the screen, or null. */
    static String snackbar(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static void waitForSnackbar(Activity screen, String text) {
        waitFor("snackbar " + text, () -> text.equals(snackbar(screen)));
    }

    static Intent nextStarted(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Logs the seeded user in as LoginActivity leaves the session. */
    static void logInSeededUser() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLoginSession("1", "Test User", "user@example.com", "secret123", "9876543210");
    }
}
