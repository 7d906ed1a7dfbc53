/*
 * Answers true only when ConnectivityManager reports an active network that is also connected;
 * with no active network, getActiveNetworkInfo answers null and the method answers false.
 */
package com.dratavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class CheckNetworkConnection {

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isConnected();
    }
}
