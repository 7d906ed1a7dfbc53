/*
 * Shows and edits the logged-in customer's contact and delivery details. onCreate fills the form
 * from the map that SessionManager.getUserDetails returns. It adds the stored address fields only
 * when isFillData is true, and otherwise fills in just the device's country name. The location
 * button checks the fine-location permission, then reverse-geocodes the last GPS fix into the
 * address fields. The save button checks the fields in a fixed order, then submitdetails posts
 * them with Volley while the shared pdLoading dialog blocks the screen; on a success reply the
 * address is stored back through session.createCustomerAddress.
 */
package com.dratavan.ecommerceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Messages go through a Snackbar on the coordinator layout cl, except Volley errors, which use a
 * Toast.
 */
public class CustomerDetailsActivity extends AppCompatActivity {

    /**
     * Except strsuccess, which holds the last reply's flag, these copy session values in onCreate;
     * of those, only struserid is read later, as the id the save button posts.
     */
    private String strsuccess,struserid,strusername,struseremail,strpassword,struseraddress,struserlandmark,struserpincode,strusercountry,strusercity,struserstate,strusermno;
    private EditText editTextUsername,editTextaddress,editTextlandmark,editTextpincode,editTextcity,editTextcountry,editTextstate,editTextmob;
    private EditText editTextEmail;

    private Button buttonSave,buttongetlocation;
    private ProgressDialog pDialog;
    ProgressDialog pdLoading;
    CoordinatorLayout cl;
    /**
     * Starts null; make is a static method, so snackbar.make works through this field even before
     * any assignment.
     */
    Snackbar snackbar;
    SessionManager session;
    String FcmRegId;
    ConnectivityManager conMgr;
    HashMap<String, String> user;
    Location location;



    /**
     * POST parameter names for updateUserInfo.php; getParams uses KEY_ID, KEY_USERNAME,
     * KEY_ADDRESS, KEY_LANDMARK, KEY_PINCODE, KEY_CITY, KEY_STATE and KEY_COUNTRY, and sends the
     * mobile number under the literal key mno.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_MOBILENO = "mobileno";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_LANDMARK = "landmark";
    public static final String KEY_PINCODE = "pincode";
    public static final String KEY_CITY = "city";
    public static final String KEY_STATE = "state";
    public static final String KEY_COUNTRY = "country";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerdetails);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Details");
        cl=(CoordinatorLayout)findViewById(R.id.coordinator_layout);
        session=new SessionManager(getApplicationContext());

        pdLoading = new ProgressDialog(this);
        editTextUsername = (EditText) findViewById(R.id.et_myaccount_username);
        editTextEmail = (EditText) findViewById(R.id.et_myaccount_email);
        editTextmob = (EditText) findViewById(R.id.et_myaccount_mob);
        editTextaddress = (EditText) findViewById(R.id.et_myaccount_address);
        editTextlandmark = (EditText) findViewById(R.id.et_myaccount_landmark);

        editTextpincode = (EditText) findViewById(R.id.et_myaccount_pincode);
        editTextcity = (EditText) findViewById(R.id.et_myaccount_city);
        editTextstate = (EditText) findViewById(R.id.et_myaccount_state);
        editTextcountry = (EditText) findViewById(R.id.et_myaccount_country);
        buttonSave = (Button) findViewById(R.id.btn_save);
        buttongetlocation = (Button) findViewById(R.id.btn_getlocation);

        // Keeps the soft keyboard closed when the form opens, even though the EditTexts can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        session.checkLogin();


        // Check if user is already logged in or not
        if (!session.isLoggedIn()) {
            // User is not logged in, close this screen
            finish();
        }

        // FcmRegId is null when no regId has been stored in the ah_firebase preferences.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        FcmRegId = pref.getString("regId", null);

        // Keys missing from the map give null, which setText shows as an empty field.
        user = session.getUserDetails();
        // id
        struserid = user.get("id");
        // name
        strusername = user.get("name");
        // email
        struseremail = user.get("email");
        // password
        strpassword = user.get("password");
        // mobileno
        strusermno = user.get("mobileno");

        editTextUsername.setText(strusername);
        editTextEmail.setText(struseremail);
        editTextmob.setText(strusermno);
        // The stored address fields are loaded only when isFillData is true; the mobile number is
        // read and set a second time with the same value.
        if (session.isFillData())
        {
            // mobileno
            strusermno = user.get("mobileno");
            // address
            struseraddress = user.get("address");
            // landmark
            struserlandmark = user.get("landmark");
            // pincode
            struserpincode = user.get("pincode");
            // city
            strusercity = user.get("city");
            // state
            struserstate = user.get("state");
            // country
            strusercountry = user.get("country");

            editTextmob.setText(strusermno);
            editTextaddress.setText(struseraddress);
            editTextlandmark.setText(struserlandmark);
            editTextpincode.setText(struserpincode);
            editTextcity.setText(strusercity);
            editTextstate.setText(struserstate);
            editTextcountry.setText(strusercountry);
        }
        else
        {
            // Display name of the configured locale's country in the device language, e.g. India
            // for en_IN; empty if the locale has no country.
            String strcountry=getApplicationContext().getResources().getConfiguration().locale.getDisplayCountry();
            editTextcountry.setText(strcountry);
        }
        buttongetlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the location at once when fine location is granted; otherwise it asks, and
                // onRequestPermissionsResult reads it if the user agrees.
                if(checkPermission()) {
                    getUserLocation();
                } else {
                    requestPermission();
                }

            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched on each click so the network check below sees the current state.
                conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                // Checks run top to bottom and stop at the first failure, so only one message
                // shows per click; lengths are measured after trim, but the values submitted are
                // untrimmed.
                if(editTextUsername.getText().toString().trim().length()==0){

                    snackbar=snackbar.make(cl,"Please Enter Your Name",Snackbar.LENGTH_LONG);
                    snackbar.show();
                }else if(!isValidEmail(editTextEmail.getText().toString())){

                    snackbar=snackbar.make(cl,"Please Enter Correct Email ID",Snackbar.LENGTH_LONG);
                    snackbar.show();

                }
                else if(editTextmob.getText().toString().trim().length()!=10){

                    // Only length is checked: exactly 10 characters after trimming, e.g.
                    // 9876543210 passes and an 11-digit number fails.
                    snackbar=snackbar.make(cl,"Please Enter 10 Digit Number",Snackbar.LENGTH_LONG);
                    snackbar.show();

                }else if(editTextaddress.getText().toString().trim().length()==0){

                    snackbar=snackbar.make(cl,"Please Enter Your Address",Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if(editTextlandmark.getText().toString().trim().length()==0){

                    snackbar=snackbar.make(cl,"Please Enter Landmark",Snackbar.LENGTH_LONG);
                    snackbar.show();

                }else if(editTextcity.getText().toString().trim().length()==0){

                    snackbar=snackbar.make(cl,"Please Enter City Name",Snackbar.LENGTH_LONG);
                    snackbar.show();

                }else if(editTextpincode.getText().toString().trim().length()!=6){

                    // The pincode must be exactly 6 characters after trimming; it is checked after
                    // city and before state.
                    snackbar=snackbar.make(cl,"Please Enter 6 Digit Pincode",Snackbar.LENGTH_LONG);
                    snackbar.show();

                }
                else if(editTextstate.getText().toString().trim().length()==0){

                    snackbar=snackbar.make(cl,"Please Enter State Name",Snackbar.LENGTH_LONG);
                    snackbar.show();

                }else if(editTextcountry.getText().toString().trim().length()==0){

                    snackbar=snackbar.make(cl,"Please Enter Country Name",Snackbar.LENGTH_LONG);
                    snackbar.show();

                }else if(conMgr.getActiveNetworkInfo()==null){
                    // getActiveNetworkInfo returns null when no network is active; this check
                    // comes last, so field errors still show while offline.
                    snackbar=snackbar.make(cl,"No Internet Connection", Snackbar.LENGTH_LONG);
                    snackbar.show();

                } else {
                    // The name goes to the server only; createCustomerAddress, on success, does not
                    // take it.
                    submitdetails(struserid,editTextUsername.getText().toString(),editTextmob.getText().toString(),editTextaddress.getText().toString(),editTextlandmark.getText().toString(),editTextpincode.getText().toString(),editTextcity.getText().toString(),editTextstate.getText().toString(),editTextcountry.getText().toString());

                }


            }
        });





    }

    /**
     * Posts the given values to updateUserInfo.php and reports the reply; pdLoading is shown first
     * and dismissed by whichever callback Volley runs.
     */
    private void submitdetails(final String struserid, final String struserreg_name, final String strusermno, final String struseraddress, final String struserlandmark,final String struserpincode, final String strusercity, final String struserstate,final String strusercountry ) {

        showDialog();

        // The URL is the webservice string resource followed directly by updateUserInfo.php, with
        // no separator added.
        StringRequest strReq = new StringRequest(Request.Method.POST,getString(R.string.webservice)+"updateUserInfo.php", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so the dialog closes even when the reply is not valid
                // JSON.
                hideDialog();


                try {
                    JSONObject obj = new JSONObject(response);
                    // getString coerces non-string values, so both "1" and the number 1 count as
                    // success; a missing key throws JSONException and lands in the catch below.
                    strsuccess = obj.getString("success");

                    if (strsuccess.equals("1")) {

                        // Stores the form's text as it is when the reply arrives, not the values
                        // that were posted; the name is not passed.
                        session.createCustomerAddress(editTextmob.getText().toString(),editTextaddress.getText().toString(),editTextlandmark.getText().toString(),editTextpincode.getText().toString(),editTextcity.getText().toString(),editTextstate.getText().toString(),editTextcountry.getText().toString());

                        snackbar=snackbar.make(cl,"information Saved",Snackbar.LENGTH_LONG);
                        snackbar.show();


                    } else {
                        // A failure reply needs a message key; otherwise getString throws and the
                        // exception text is shown instead.
                        String serror = obj.getString("message");

                        snackbar=snackbar.make(cl,serror,Snackbar.LENGTH_LONG);
                        snackbar.show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON error
                    snackbar=snackbar.make(cl,e.toString(),Snackbar.LENGTH_LONG);
                    snackbar.show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show the VolleyError text; hideDialog must run here
                // too, because the user cannot cancel the dialog.
                Toast.makeText(getApplicationContext(),
                        error.toString(), Toast.LENGTH_LONG).show();
                hideDialog();


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // Values come from the final parameters captured when submitdetails was called, so
                // edits made to the form afterwards do not change what is posted.
                params.put(KEY_ID, struserid);
                params.put(KEY_USERNAME, struserreg_name);
                params.put("mno", strusermno);
                params.put(KEY_ADDRESS, struseraddress);
                params.put(KEY_LANDMARK, struserlandmark);
                params.put(KEY_PINCODE, struserpincode);
                params.put(KEY_CITY, strusercity);
                params.put(KEY_STATE, struserstate);
                params.put(KEY_COUNTRY, strusercountry);

                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_submitdetails");
    }

    private void showDialog() {

        pdLoading.setMessage("\tLoading...");
        // Not cancelable, so Back cannot close it; only hideDialog dismisses it.
        pdLoading.setCancelable(false);
        pdLoading.show();
    }

    private void hideDialog() {

        pdLoading.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen
            // without saving.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    public boolean isValidEmail(String email)
    {
        String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        // Compiled again on every call.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();


    }


    /**
     * Sent by requestPermission and compared in onRequestPermissionsResult to recognise this
     * screen's request.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills the address fields from the last cached GPS fix; it needs ACCESS_FINE_LOCATION, so it
     * runs only after checkPermission passes or the user grants the request.
     */
    private void getUserLocation() {

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Last known GPS location
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        // This local location hides the field of the same name; null means the GPS provider has no
        // cached fix, and no new fix is requested.
        if (location != null)
        {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> myList = null;
            try {
                // Asks for at most one address; an IOException leaves myList null, so nothing is
                // filled and no message appears.
                myList = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (myList != null) {
                if (myList.size() > 0) {

                    // Overwrites address, landmark (from the sub-locality), pincode, city, state
                    // and country, and leaves name, email and mobile as they are; parts the
                    // geocoder lacks come back null and clear their field.
                    Address address = myList.get(0);
                    String addressStr = address.getAddressLine(0);

                    // Showing the part of location
                    String city = myList.get(0).getLocality();

                    String landmark = myList.get(0).getSubLocality();
                    String state = myList.get(0).getAdminArea();
                    String country = myList.get(0).getCountryName();
                    String pincode = myList.get(0).getPostalCode();


                    editTextaddress.setText(addressStr);
                    editTextlandmark.setText(landmark);
                    editTextpincode.setText(pincode);
                    editTextcity.setText(city);
                    editTextstate.setText(state);
                    editTextcountry.setText(country);

                }
            }
        }
        else
        {
            snackbar.make(cl, "Not Able To Find Last Location", Snackbar.LENGTH_LONG).show();
        }

    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // grantResults is empty when the request is interrupted, and then nothing happens.
            if (grantResults.length > 0) {

                // Only one permission is requested, so the first result decides.
                boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (locationAccepted) {
                    snackbar.make(cl, "Permission Granted, Now you can access location data", Snackbar.LENGTH_LONG).show();
                    getUserLocation();
                }else {
                    snackbar.make(cl, "Permission Denied, You cannot access location data", Snackbar.LENGTH_LONG).show();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION);
                    }
                }
            }
        }
    }
}
