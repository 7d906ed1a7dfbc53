/*
 * Shows the outcome of a checkout, passed as the "order" intent extra. "success" in any letter
 * case gives a success message and image, "error" gives a fixed failure message, and any other
 * text is shown verbatim as the failure reason. The single button opens the user's order list
 * after success and otherwise just closes the screen.
 */
package com.dratavan.ecommerceapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

public class OrderPlacedActivity extends AppCompatActivity {

	SessionManager session;
	HashMap<String, String> user;
	String struserid, strusername, str_order;

	CoordinatorLayout cl;

	TextView txt_op;
	ImageView iv_op;
	Button btn_op;
	ProgressBar progressBar;
	Snackbar snackbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_placed);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Order Placed");

		cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
		str_order = getIntent().getExtras().getString("order");
		txt_op = (TextView) findViewById(R.id.textView_op);
		iv_op = (ImageView) findViewById(R.id.imageView_op);
		btn_op = (Button) findViewById(R.id.btn_op);

		session = new SessionManager(this.getApplicationContext());
		// finish() only marks the activity to close; onCreate keeps running, so the user details
		// below are still read.
		session.checkLogin();
		if (!session.isLoggedIn()) {
			finish();
		}
		user = session.getUserDetails();
		struserid = user.get("id");
		strusername = user.get("name");

		// equalsIgnoreCase lets "SUCCESS" and "Success" match too; the extra must be present,
		// since it is dereferenced here.
		if (str_order.equalsIgnoreCase("success")) {
			txt_op.setText("Your order has been successfully placed and is being verified.");
			iv_op.setImageResource(R.drawable.op_success);
		} else if (str_order.equalsIgnoreCase("error")) {
			txt_op.setText("Your order has been cancelled due to some error please try again.");
			iv_op.setImageResource(R.drawable.op_error);
			btn_op.setText("Close");
		} else {
			txt_op.setText(str_order);
			iv_op.setImageResource(R.drawable.op_error);
			btn_op.setText("Close");
		}

		btn_op.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (str_order.equalsIgnoreCase("success")) {
					// Passes the session user's id as "uid", and finishes this screen so that back
					// from the order list skips it.
					Intent i = new Intent(OrderPlacedActivity.this, MyOrdersActivity.class);
					i.putExtra("uid", struserid);
					startActivity(i);
					finish();
				} else {
					finish();
				}
			}
		});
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
