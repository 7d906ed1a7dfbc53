/*
 * Shows the four-stage timeline of one order, with no network call: status, courier name and
 * tracking id all come from the launching intent's extras. Status "0" to "3" light the stages and
 * their connecting lines cumulatively in the primary colour, and "4" paints every stage red with
 * cancel icons. Any other status leaves the layout as inflated. The courier card is hidden before
 * stage "2", and its button copies the tracking id to the clipboard.
 */
package com.dratavan.ecommerceapp;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class TrackDirectOrdersActivity extends AppCompatActivity {

    private String strsuccess;
    String strid;
    String status;
    String s_tracking_id,s_company_name;
    //Dialog
    ProgressDialog pdLoading;

    ImageView imgplaced,imgreceived,imgshipped,imgcompleted;
    LinearLayout ll1,ll2,ll3,ll4;
    View view1,view2,view3;
    Button btn_copy;
    Snackbar snackbar;
    ConnectivityManager conMgr;
    CoordinatorLayout cl;
    CardView cvcourier;
    TextView txtcompanyname,txttrackingid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trackmyorders);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Track My Order");
	    // Snackbar
        cl = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

	    cvcourier = (CardView) findViewById(R.id.card_view_1);
	    txtcompanyname = (TextView) findViewById(R.id.textView_scnt);
	    txttrackingid = (TextView) findViewById(R.id.textView_stit);
	    btn_copy = (Button) findViewById(R.id.ma_btn_copy);

        view1 = findViewById(R.id.view1);
	    view2 = findViewById(R.id.view2);
	    view3 = findViewById(R.id.view3);

	    imgplaced = (ImageView) findViewById(R.id.imageView1);
        imgreceived = (ImageView) findViewById(R.id.imageView2);
        imgshipped = (ImageView) findViewById(R.id.imageView3);
        imgcompleted = (ImageView) findViewById(R.id.imageView4);

        ll1 = (LinearLayout) findViewById(R.id.linear_layout_1);
	    ll2 = (LinearLayout) findViewById(R.id.linear_layout_2);
	    ll3 = (LinearLayout) findViewById(R.id.linear_layout_3);
	    ll4 = (LinearLayout) findViewById(R.id.linear_layout_4);
	    // Precondition: the intent must carry "status", "s_company_name" and "s_tracking_id"
	    // extras; a missing bundle throws here.
	    status = getIntent().getExtras().getString("status");
	    s_company_name = getIntent().getExtras().getString("s_company_name");
	    s_tracking_id = getIntent().getExtras().getString("s_tracking_id");
	    txtcompanyname.setText(s_company_name);
	    txttrackingid.setText(s_tracking_id);
	    // status must be an integer string, or parseInt throws NumberFormatException. "0" and "1"
	    // hide the courier card, while "2", "3" and "4" keep it visible.
	    if(Integer.parseInt(status) < 2){
	    	cvcourier.setVisibility(View.GONE);
	    }

        // Stages build on each other: for "2", lines view1 and view2 and stages ll1 to ll3 turn
        // primary, three icons are set, and ll4, view3 and imgcompleted keep the layout's look.
        if (status.equals("0")) {

            ll1.setBackgroundResource(R.drawable.round_primary);
            imgplaced.setImageResource(R.drawable.newordericon);

        } else if (status.equals("1")) {
	        view1.setBackgroundResource(R.color.PrimaryColor);
            ll1.setBackgroundResource(R.drawable.round_primary);
            ll2.setBackgroundResource(R.drawable.round_primary);
            imgplaced.setImageResource(R.drawable.newordericon);
            imgreceived.setImageResource(R.drawable.received);


        } else if (status.equals("2")) {
	        view1.setBackgroundResource(R.color.PrimaryColor);
	        view2.setBackgroundResource(R.color.PrimaryColor);
	        ll1.setBackgroundResource(R.drawable.round_primary);
            ll2.setBackgroundResource(R.drawable.round_primary);
            ll3.setBackgroundResource(R.drawable.round_primary);
            imgplaced.setImageResource(R.drawable.newordericon);
            imgreceived.setImageResource(R.drawable.received);
            imgshipped.setImageResource(R.drawable.courier);


        } else if (status.equals("3")) {
	        view1.setBackgroundResource(R.color.PrimaryColor);
	        view2.setBackgroundResource(R.color.PrimaryColor);
	        view3.setBackgroundResource(R.color.PrimaryColor);
	        ll1.setBackgroundResource(R.drawable.round_primary);
            ll2.setBackgroundResource(R.drawable.round_primary);
            ll3.setBackgroundResource(R.drawable.round_primary);
            ll4.setBackgroundResource(R.drawable.round_primary);
            imgplaced.setImageResource(R.drawable.newordericon);
            imgreceived.setImageResource(R.drawable.received);
            imgshipped.setImageResource(R.drawable.courier);
            imgcompleted.setImageResource(R.drawable.completed);


        } else if (status.equals("4")) {
	        // "4" overrides every stage and line rather than adding to earlier ones, so all four
	        // icons show cancel.
	        view1.setBackgroundResource(R.color.red);
	        view2.setBackgroundResource(R.color.red);
	        view3.setBackgroundResource(R.color.red);
	        ll1.setBackgroundResource(R.drawable.round_red);
            ll2.setBackgroundResource(R.drawable.round_red);
            ll3.setBackgroundResource(R.drawable.round_red);
            ll4.setBackgroundResource(R.drawable.round_red);
            imgplaced.setImageResource(R.drawable.cancel);
            imgreceived.setImageResource(R.drawable.cancel);
            imgshipped.setImageResource(R.drawable.cancel);
            imgcompleted.setImageResource(R.drawable.cancel);


        }
	    // Copies the tracking id shown in txttrackingid. Both branches put the same text on the clipboard;
	    // the branch only picks the clipboard API available at that API level.
	    btn_copy.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

				    android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				    clipboard.setText(s_tracking_id);
				    Toast.makeText(getApplicationContext(),"Text Copied To Clipboard !", Toast.LENGTH_SHORT).show();

			    } else {


				    android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				    ClipData clip = ClipData.newPlainText("Copied Text",s_tracking_id);
				    clipboard.setPrimaryClip(clip);
				    Toast.makeText(getApplicationContext(),"Text Copied To Clipboard !", Toast.LENGTH_SHORT).show();

			    }



		    }
	    });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            this.finish();
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

}
