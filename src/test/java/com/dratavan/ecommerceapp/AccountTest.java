/*
 * Robolectric tests that drive the account screens through their real views. They check what each
 * screen starts, what it shows and what SessionManager holds afterwards. Small helpers type into
 * fields, log in through LoginActivity and compare a started intent's target class. The tests
 * cover login redirects, the account menu and logout, saving and validating delivery details,
 * filling the address from a location fix through a shadowed Geocoder, and changing the password.
 * Results that appear later are awaited with waitFor or waitForSnackbar, while those shown at once
 * are read directly.
 */
package com.dratavan.ecommerceapp;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AccountTest extends ShopTestBase {

    /**
     * A new instance on each call reads the same preferences file, so it sees whatever the screens
     * committed.
     */
    static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static String text(Activity screen, int field) {
        return ((EditText) screen.findViewById(field)).getText().toString();
    }

    /**
     * Only clicks the button and returns; callers wait for the screen to finish or for a snackbar,
     * because the outcome comes later.
     */
    static LoginActivity logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.et_login_email, email);
        type(login, R.id.et_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    static void assertOpens(Class<?> screen, Intent started) {
        // Compares the target class name only; extras are checked separately where they matter.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void screensNeedingAnAccountOpenLoginWhichKeepsTheProfile() {
        Activity[] screens = {start(MyAccountActivity.class, intent(MyAccountActivity.class)),
                start(CustomerDetailsActivity.class, intent(CustomerDetailsActivity.class)),
                start(OrderPlacedActivity.class, intent(OrderPlacedActivity.class, "order", "success"))};
        // With no one logged in, each screen starts LoginActivity and finishes itself.
        for (Activity screen : screens) {
            assertOpens(LoginActivity.class, nextStarted(screen));
            assertTrue(screen.isFinishing());
        }

        LoginActivity login = logIn("user@example.com", "secret123");
        // The login outcome arrives later, so the test waits for the screen to close before
        // reading the session.
        waitFor("login to close", login::isFinishing);
        assertTrue(session().isLoggedIn());
        // For this account, login alone sets isFillData along with the address fields.
        assertTrue(session().isFillData());
        HashMap<String, String> user = session().getUserDetails();
        assertEquals("1", user.get("id"));
        assertEquals("Test User", user.get("name"));
        assertEquals("9876543210", user.get("mobileno"));
        assertEquals("12 Market Road", user.get("address"));
        assertEquals("560001", user.get("pincode"));
        assertEquals("India", user.get("country"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = logIn("user@example.com", "");
        // An empty password is refused at once, so the snackbar is read without waiting.
        assertEquals("Please Enter Email ID and Password", snackbar(login));
        type(login, R.id.et_login_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password is refused only later, so this waits; the email typed earlier is still
        // in its field.
        waitForSnackbar(login, "Invalid email or password");
        assertFalse(login.isFinishing());
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void myAccountButtonsOpenTheirScreensAndLogoutClearsTheSession() {
        logInSeededUser();
        MyAccountActivity account = start(MyAccountActivity.class, intent(MyAccountActivity.class));
        account.findViewById(R.id.btn_mydetails).performClick();
        assertOpens(CustomerDetailsActivity.class, nextStarted(account));
        account.findViewById(R.id.btn_myorders).performClick();
        Intent orders = nextStarted(account);
        assertOpens(MyOrdersActivity.class, orders);
        // The order and return screens get the account id as "uid", while the password screen gets
        // it as "id".
        assertEquals("1", orders.getStringExtra("uid"));
        account.findViewById(R.id.btn_product_return_request).performClick();
        Intent returns = nextStarted(account);
        assertOpens(ProductsReturnRequestActivity.class, returns);
        assertEquals("1", returns.getStringExtra("uid"));
        account.findViewById(R.id.btn_trackmyorders).performClick();
        assertOpens(TrackMyOrdersActivity.class, nextStarted(account));
        account.findViewById(R.id.btn_chg_password).performClick();
        Intent password = nextStarted(account);
        assertOpens(ChangePasswordActivity.class, password);
        assertEquals("1", password.getStringExtra("id"));

        account.findViewById(R.id.btn_logout).performClick();
        assertTrue(account.isFinishing());
        assertFalse(session().isLoggedIn());
        // After logout, getUserDetails maps "id" to null, the value it uses for any key that is
        // not stored.
        assertNull(session().getUserDetails().get("id"));
    }

    @Test
    public void myDetailsAreSavedAndAnsweredAtTheNextLogin() {
        logInSeededUser();
        CustomerDetailsActivity details = start(CustomerDetailsActivity.class, intent(CustomerDetailsActivity.class));
        assertEquals("Test User", text(details, R.id.et_myaccount_username));
        assertEquals("user@example.com", text(details, R.id.et_myaccount_email));
        assertEquals("9876543210", text(details, R.id.et_myaccount_mob));
        // The country field starts with the default locale's display country.
        assertEquals(Locale.getDefault().getDisplayCountry(), text(details, R.id.et_myaccount_country));

        type(details, R.id.et_myaccount_username, "Test Person");
        type(details, R.id.et_myaccount_address, "7 Lake View");
        type(details, R.id.et_myaccount_landmark, "Opposite Library");
        type(details, R.id.et_myaccount_city, "Mysuru");
        type(details, R.id.et_myaccount_pincode, "570001");
        type(details, R.id.et_myaccount_state, "Karnataka");
        type(details, R.id.et_myaccount_country, "India");
        type(details, R.id.et_myaccount_email, "test.user@example.online");
        details.findViewById(R.id.btn_save).performClick();
        waitForSnackbar(details, "information Saved");
        assertTrue(session().isFillData());
        assertEquals("7 Lake View", session().getUserDetails().get("address"));

        // logoutUser empties the preferences, so the name and city read after logging in again
        // came back with the login, not from the earlier save.
        session().logoutUser();
        waitFor("login", logIn("user@example.com", "secret123")::isFinishing);
        assertEquals("Test Person", session().getUserDetails().get("name"));
        assertEquals("Mysuru", session().getUserDetails().get("city"));
        // the details screen shows them again
        details = start(CustomerDetailsActivity.class, intent(CustomerDetailsActivity.class));
        assertEquals("Opposite Library", text(details, R.id.et_myaccount_landmark));
    }

    @Test
    public void myDetailsAreCheckedInTheCodesOrder() {
        logInSeededUser();
        CustomerDetailsActivity details = start(CustomerDetailsActivity.class, intent(CustomerDetailsActivity.class));
        // Each row holds a field, the message expected while it is the first invalid field, and a
        // valid value. The rows follow the order in which the screen checks fields, since each
        // click reports only the first failure.
        Object[][] checks = {
                {R.id.et_myaccount_username, "Please Enter Your Name", "Test User"},
                {R.id.et_myaccount_email, "Please Enter Correct Email ID", "user@example.com"},
                {R.id.et_myaccount_mob, "Please Enter 10 Digit Number", "9876543210"},
                {R.id.et_myaccount_address, "Please Enter Your Address", "12 Market Road"},
                {R.id.et_myaccount_landmark, "Please Enter Landmark", "Near City Park"},
                {R.id.et_myaccount_city, "Please Enter City Name", "Bengaluru"},
                {R.id.et_myaccount_pincode, "Please Enter 6 Digit Pincode", "560001"},
                {R.id.et_myaccount_state, "Please Enter State Name", "Karnataka"},
                {R.id.et_myaccount_country, "Please Enter Country Name", "India"}};
        for (Object[] check : checks) {
            // A lone space must count as empty, as the first click proves with the name message.
            type(details, (Integer) check[0], " ");
        }
        // These three are non-empty but malformed, so their format checks are the ones that fail:
        // five digits against the ten required for the mobile, and four against the six required
        // for the pincode.
        type(details, R.id.et_myaccount_email, "user@example");
        type(details, R.id.et_myaccount_mob, "98765");
        type(details, R.id.et_myaccount_pincode, "5600");
        for (Object[] check : checks) {
            details.findViewById(R.id.btn_save).performClick();
            waitForSnackbar(details, (String) check[1]);
            // Fixing the field just reported moves the next click on to the following row.
            type(details, (Integer) check[0], (String) check[2]);
        }
        // The last row is fixed but never followed by a click, so nothing was saved.
        assertFalse(session().isFillData());
    }

    /** The device's geocoder: answers the address the test gives it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Shared across tests and null until a test sets it, so a geocoder lookup before then
         * answers null.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and result limit are ignored; the answer is whatever the test
            // stored.
            return addresses;
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void locationButtonFillsTheAddressFromTheLastFix() {
        logInSeededUser();
        CustomerDetailsActivity details = start(CustomerDetailsActivity.class, intent(CustomerDetailsActivity.class));
        details.findViewById(R.id.btn_getlocation).performClick();
        // Without the permission, the first click only requests ACCESS_FINE_LOCATION.
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION},
                shadowOf(details).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        details.findViewById(R.id.btn_getlocation).performClick();
        // With the permission granted but no last known fix yet, this message is shown.
        assertEquals("Not Able To Find Last Location", snackbar(details));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        LocationManager locations = (LocationManager) details.getSystemService(Context.LOCATION_SERVICE);
        // The fix is set for the GPS provider; the stub geocoder answers the same address whatever
        // the coordinates.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "3 MG Road");
        address.setSubLocality("Ashok Nagar");
        address.setLocality("Bengaluru");
        address.setPostalCode("560025");
        address.setAdminArea("Karnataka");
        address.setCountryName("India");
        DeviceGeocoder.addresses = Collections.singletonList(address);
        details.findViewById(R.id.btn_getlocation).performClick();
        assertEquals("3 MG Road", text(details, R.id.et_myaccount_address));
        assertEquals("Ashok Nagar", text(details, R.id.et_myaccount_landmark));
        assertEquals("Bengaluru", text(details, R.id.et_myaccount_city));
        assertEquals("560025", text(details, R.id.et_myaccount_pincode));
        assertEquals("Karnataka", text(details, R.id.et_myaccount_state));
        assertEquals("India", text(details, R.id.et_myaccount_country));
    }

    static ChangePasswordActivity changePassword(String old, String password, String confirm) {
        // The "id" extra names the account whose password is changed, here the account with id
        // "1".
        ChangePasswordActivity screen = start(ChangePasswordActivity.class, intent(ChangePasswordActivity.class, "id", "1"));
        type(screen, R.id.et_oldpassword, old);
        type(screen, R.id.et_newpassword, password);
        type(screen, R.id.et_confirmpassword, confirm);
        screen.findViewById(R.id.btn_changepassword).performClick();
        return screen;
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        ChangePasswordActivity screen = changePassword("secret123", "newpass456", "newpass456");
        waitFor("the change", screen::isFinishing);
        // Success closes the screen and is confirmed with a toast rather than a snackbar.
        assertEquals("Password Changed", ShadowToast.getTextOfLatestToast());

        // Once the password is changed, the old one is refused and the new one logs in.
        waitForSnackbar(logIn("user@example.com", "secret123"), "Invalid email or password");
        waitFor("login", logIn("user@example.com", "newpass456")::isFinishing);
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordAndAMismatchedConfirmation() {
        ChangePasswordActivity screen = changePassword("secret123", "newpass456", "newpass457");
        // A mismatched confirmation is caught at once, before the old password is checked.
        assertEquals("Passwords Do Not Match", snackbar(screen));
        screen = changePassword("wrong", "newpass456", "newpass456");
        // A wrong old password is reported later, so this waits.
        waitForSnackbar(screen, "Old password is wrong");
        assertFalse(screen.isFinishing());
        // Neither refusal changed the password: the original one still logs in.
        waitFor("login", logIn("user@example.com", "secret123")::isFinishing);
    }
}
