/*
 * Reads every stored notification from the local database once in onCreate, copies each one into a
 * DataNotification for AdapterNotifications, and shows them in a vertical list.
 */
package com.dratavan.ecommerceapp;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored push notifications, newest first; a tap on a row opens what it names.
 */
public class NotificationsActivity extends AppCompatActivity {

    RecyclerView Recyclerview;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");

        db = new DatabaseHandler(this);
        List<DataNotification> data = new ArrayList<>();
        // Rows keep the order that getAllnotifications returns, with no sorting here, and only
        // type, title, message, navigation and img are copied; the list is not reloaded while the
        // screen stays open.
        for (eCommerceNotification n : db.getAllnotifications()) {
            DataNotification notification = new DataNotification();
            notification.type = n.getType();
            notification.title = n.getTitle();
            notification.message = n.getMessage();
            notification.navigation = n.getNavigation();
            notification.img = n.getImg();
            data.add(notification);
        }

        Recyclerview = (RecyclerView) findViewById(R.id.recycler_notifications);
        Recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // An empty database gives an empty list, not an error.
        Recyclerview.setAdapter(new AdapterNotifications(this, data));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
