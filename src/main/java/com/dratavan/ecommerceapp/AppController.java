/*
 * Application subclass that gives screens a shared Volley queue. onCreate stores the instance
 * before any activity starts. The queue is built on first use from the application context, so it
 * is not tied to any one activity.
 */
package com.dratavan.ecommerceapp;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue that every screen's POSTs go through.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag groups requests of one kind, such as "req_placeorder", so Volley can cancel them
        // together by tag.
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
