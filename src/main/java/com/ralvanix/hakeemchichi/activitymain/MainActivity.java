/*
 * Home screen that, on creation, asks the server for a version code and reports a login-history
 * entry. onCreate starts the version check and stamps the current date and time. It then calls
 * getCurrentIP, which fetches the public IP on a worker thread and passes it to callloginreport.
 * callloginreport builds the login_history URL and hands it to AsynctaskcallDateTime to send.
 * onResume and onStart refresh the cart count, onResume also rechecks login state, and
 * onRequestPermissionsResult starts a call, gallery pick or camera capture depending on which
 * request was granted.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MainActivity extends MainActivityCommon {
    private String VirsionCodeApi = "";
    private String currentDateTimeString = "";
    private String date_time_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates this screen's layout through the two-argument onCreate inherited from
        // MainActivityCommon.
        onCreate(savedInstanceState, R.layout.activity_main_main);

        // Each startup step sits in its own try, so a failure in the version check still lets the
        // date stamp and login report run.
        try {
            VirsionCodeApi = ConstantDemo.MainApi + "getversioncode";
            playstoreCallVesioncode(VirsionCodeApi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Captured before getCurrentIP because callloginreport later reads this field to fill
            // login_date; the text follows the device locale.
            currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
            getCurrentIP();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subscribeToPushService() {

        try {
            FirebaseMessaging.getInstance().subscribeToTopic("news");
            String token = FirebaseInstanceId.getInstance().getToken();

            // Log and toast
            Log.d("AndroidBash", token);
            Toast.makeText(MainActivity.this, token, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            callCartCount();
            callLoginOrNot();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try{
            callCartCount();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends one GET to urls[0] through JSONObject_Fun and returns the parsed reply; onPostExecute
     * does nothing with the result.
     */
    public class AsynctaskcallDateTime extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        @SuppressLint("LongLogTag")
        protected JSONObject doInBackground(String... urls) {
            JSONObject_Fun json_obj = new JSONObject_Fun();
            JSONObject obj_jsonloginpass = json_obj.makeHttpRequest(urls[0]);
            return obj_jsonloginpass;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

        }
    }

    private void callTimeEntry(String date_time_url) {
        new AsynctaskcallDateTime().execute(date_time_url);
    }


    /*---- get IP Address ----------*/
    public void getCurrentIP() {
        // Runs the HTTP call off the main thread; callloginreport is also invoked from this worker
        // thread once the response text is known.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays "Error" if any step below throws, so a login report is still sent with
                // that text in place of the IP.
                String responce_str = "Error";
                try {
                    HttpClient httpclient = new DefaultHttpClient();

                    // Prepare a request object
                    HttpGet httpget = new HttpGet(ConstantDemo.IpApi);

                    // Execute the request
                    HttpResponse response;
                    response = httpclient.execute(httpget);

                    // Get hold of the response entity
                    HttpEntity entity = response.getEntity();
                    // If the response does not enclose an entity, there is no need
                    // to worry about connection release

                    if (entity != null) {

                        long len = entity.getContentLength();
                        // Reads the body only when its length is declared and under 1024 bytes;
                        // for example a 13-byte reply is read, while a reply of unknown length
                        // (-1) or one of 2048 bytes yields the fixed message instead.
                        if (len != -1 && len < 1024) {
                            responce_str = EntityUtils.toString(entity);
                        } else {
                            responce_str = "Response too long or error.";
                        }

                    } else {
                        // With no body, the status line is reported instead, for example "Null:"
                        // followed by protocol, code and reason.
                        responce_str = "Null:" + response.getStatusLine().toString();
                    }
                    // Releases the client's connections; this is skipped when an exception jumps
                    // to the catch.
                    httpclient.getConnectionManager().shutdown();
                } catch (Exception e) {
                }

                callloginreport(responce_str);
            }
        }).start();
    }

    /**
     * Uses the stored LOGINID as user_id for a logged-in session, otherwise a device id from
     * OtherFunctionCall, so guests are recorded too. The date and IP text are URL-encoded because
     * they can hold spaces, commas and colons; a space becomes "+".
     */
    private void callloginreport(String responce_str) {
        try {
            if (session.isUserLoggedIn()) {
                date_time_url = ConstantDemo.MainApi + "login_history&user_id=" + session.get_single_pref_data("LOGINID") + "&login_date=" +
                        URLEncoder.encode(currentDateTimeString, "UTF-8") + "&type=1&ip_address=" + URLEncoder.encode(responce_str, "UTF-8");
            } else {
                date_time_url = ConstantDemo.MainApi + "login_history&user_id=" + OtherFunctionCall.deviceid(getApplicationContext()) + "&login_date="
                        + URLEncoder.encode(currentDateTimeString, "UTF-8") + "&type=1&ip_address=" + URLEncoder.encode(responce_str, "UTF-8");
            }
            callTimeEntry(date_time_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the permission only when it is not yet granted, making the same request whether or
     * not a rationale is suggested; an already granted permission just shows a toast naming it.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permission)) {

                ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, requestCode);
            } else {

                ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, requestCode);
            }
        } else {
            Toast.makeText(MainActivity.this, permission + " is already granted.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission is checked, and its state is re-read with checkSelfPermission
        // rather than taken from grantResults.
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(MainActivity.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // Code 2 places a phone call; CALL_PHONE is checked again right before
                // startActivity.
                case 2:
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:{This is a telephone number}"));
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                    break;
                // Code 4 opens the gallery picker; the chosen image returns to onActivityResult
                // under request code 11.
                case 4:
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 11);
                    break;
                // Code 5 opens the camera only when some app can handle the capture intent; its
                // result comes back under request code 12.
                case 5:
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(cameraIntent, 12);
                    }
                    break;
            }
            // Shown for any granted code, including codes the switch does not handle.
            Toast.makeText(MainActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MainActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            intent.getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getBundledata() {
        try {
            getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
