/*
 * Persists the login flag, account fields and delivery address in one private SharedPreferences
 * file. One editor, made in the constructor, collects each group of puts and commits them
 * together. createLoginSession and createCustomerAddress both write the mobile number, so
 * whichever runs later wins. getUserDetails reads the eleven stored keys back, and logoutUser
 * wipes them along with both flags.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the logged-in customer and the delivery details in the app's private shared preferences.
 */
public class SessionManager {

    // Shared preferences file name
    private static final String PREF_NAME = "DrataVanSession";
    SharedPreferences pref;
    /**
     * Shared by every write method; puts stay pending until the next commit on it.
     */
    SharedPreferences.Editor editor;
    Context _context;
    // shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    /**
     * Set only by createCustomerAddress and reset only by logoutUser's clear.
     */
    private static final String IS_FILL_DATA = "IsFillData";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_MOBILENO = "mobileno";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_LANDMARK = "landmark";
    public static final String KEY_PINCODE = "pincode";
    public static final String KEY_CITY = "city";
    public static final String KEY_STATE = "state";
    public static final String KEY_COUNTRY = "country";

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createLoginSession(String id, String name, String email, String password, String mobileno) {
        // Address keys are left as they are, so details stored earlier survive a new login unless
        // logoutUser cleared them.
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_ID, id);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_PASSWORD, password);
        editor.putString(KEY_MOBILENO, mobileno);
        // commit writes synchronously, so isLoggedIn called right after already answers true; its
        // boolean result is not checked.
        editor.commit();
    }

    /**
     * Stores the delivery details and marks them filled.
     */
    public void createCustomerAddress(String mobileno, String address, String landmark, String pincode, String city, String state, String country) {
        editor.putBoolean(IS_FILL_DATA, true);
        editor.putString(KEY_MOBILENO, mobileno);
        editor.putString(KEY_ADDRESS, address);
        editor.putString(KEY_LANDMARK, landmark);
        editor.putString(KEY_PINCODE, pincode);
        editor.putString(KEY_CITY, city);
        editor.putString(KEY_STATE, state);
        editor.putString(KEY_COUNTRY, country);
        editor.commit();
    }

    /**
     * Opens the login screen when nobody is logged in.
     */
    public void checkLogin() {
        if (!this.isLoggedIn()) {
            Intent i = new Intent(_context, LoginActivity.class);
            // Needed to start an activity from a non-Activity context such as the application; the
            // calling screen is not finished here.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
        }
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        for (String key : new String[]{KEY_ID, KEY_NAME, KEY_EMAIL, KEY_PASSWORD, KEY_MOBILENO, KEY_ADDRESS,
                KEY_LANDMARK, KEY_PINCODE, KEY_CITY, KEY_STATE, KEY_COUNTRY}) {
            // A key never written comes back mapped to null, so get answers null for it just as it
            // would for an unknown key.
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    /**
     * Clears the session: the customer is logged out and the details are forgotten.
     */
    public void logoutUser() {
        // clear drops every key in the file, flags included, so isLoggedIn and isFillData answer
        // false afterwards.
        editor.clear();
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public boolean isFillData() {
        return pref.getBoolean(IS_FILL_DATA, false);
    }
}
