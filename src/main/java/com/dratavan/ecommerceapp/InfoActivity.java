/*
 * Shows the return and cancel policy, with an up arrow in the action bar that closes the screen;
 * the policy text is a format string filled in at run time.
 */
package com.dratavan.ecommerceapp;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The return and cancel policy, opened by OrderViewActivity's "Read Policy"; the return window is
 * R.string.product_return_days.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Return & Cancel Policy");

        TextView policy = (TextView) findViewById(R.id.txt_policy);
        // The product_return_days string is the argument to the policy's format string, so the
        // text shown follows that resource.
        policy.setText(getString(R.string.return_cancel_policy, getString(R.string.product_return_days)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen and returns true; every other item goes to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
