/*
 * Runs the sign-up screen: it checks the entered details on the device and sends them as query
 * parameters of a GET request to the server's registration action. onCreate binds the views, then
 * setCode starts a background lookup of the device's public IP and wires the buttons. The sign-up
 * tap builds and sends the request only once that lookup has stored a non-empty value in strIpAdd;
 * otherwise it starts the lookup again. AsynctaskRegister runs the request with a progress
 * indicator, reads status and message from the JSON reply and shows them in a dialog; on status 1
 * the dialog's button closes this screen.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.constantclass.ConnectionDetector;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    ImageView imgclose,btnsignUp;
    TextView txtTitleName,txtlogin;
    EditText edtemailid,edtname;
    private EditText edtmobileno;
    EditText edtpwd,edtpwdoriganal;
    String registerApi = "";
    /**
     * Written by the worker thread in getCurrentIP. Any finished lookup leaves a non-empty string
     * here, including the error texts, so an empty value only means no lookup has completed yet.
     */
    private String strIpAdd="";
    boolean is_Internet_check=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        setContent();
        setCode();
    }

    private void setCode() {
        txtTitleName.setText("Sign Up");
        // getCurrentIP starts its own thread, so the network call does not run on the UI thread
        // even though it is started from here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCurrentIP();
            }
        });

        btnsignUp.setOnClickListener(new View.OnClickListener() {
            public String tokenid = "";

            @Override
            public void onClick(View view) {
                String emailstr = edtemailid.getText().toString();
                String mobileno_str = edtmobileno.getText().toString();
                String namestr = edtname.getText().toString();
                String pswstr = edtpwd.getText().toString();
                String pswstrOriganal = edtpwdoriganal.getText().toString();
                // The password is hashed before any check runs, so the empty-password test further
                // down looks at the hash rather than the raw text.
                String pswfinal = OtherFunctionCall.computeMD5Hash(pswstr,RegisterActivity.this);
                boolean isEmail = OtherFunctionCall.isEmailValid(emailstr,RegisterActivity.this);
                // The checks stop at the first failing field, so only that field shows an error.
                // The order is name, email, password, then confirmation.
                if (namestr.equalsIgnoreCase("")) {
                    edtname.setError("Enter Name");
                } else if (!isEmail) {
                    edtemailid.setError("Enter EmailId");
                } else if (pswfinal.equalsIgnoreCase("") || pswfinal.equalsIgnoreCase(null)) {
                    edtpwd.setError("Enter Password");
                } else if (!pswstr.equalsIgnoreCase(pswstrOriganal)) {
                    edtpwdoriganal.setError("Enter Correct Confirm Password");
                } else {
                    // If no IP has arrived yet, nothing is sent on this tap. A new lookup starts
                    // and the user has to tap again.
                    if(strIpAdd.equalsIgnoreCase("")){
                        // IP address not fetched yet, try again
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getCurrentIP();
                            }
                        });
                    }
                    else
                    {
                        try {
                            // Name, phone, email and the confirmation text are URL-encoded, so
                            // "Ann Lee" goes out as "Ann+Lee". The hash, token and IP are appended
                            // unchanged, and type is fixed at 2.
                            registerApi = ConstantDemo.MainApi + "registration&name=" + URLEncoder.encode(namestr, "UTF-8") + "&contact_no=" + URLEncoder.encode(mobileno_str, "UTF-8") + "&email=" +
                                    URLEncoder.encode(emailstr, "UTF-8") + "&password=" + pswfinal + "&password_o=" + URLEncoder.encode(pswstrOriganal, "UTF-8") + "&token=" + tokenid + "&type="+2+"&ip_address="+strIpAdd;
                            // When no network is reported, a dialog is shown and no task is
                            // started.
                            is_Internet_check = ConnectionDetector.isNetworkAvailable(RegisterActivity.this);
                            if (is_Internet_check) {
                                new AsynctaskRegister().execute(registerApi);
                            } else {
                                DialogUtils.getInstance().showAlertDialog("MESSEGE", "Internet Issue", RegisterActivity.this);
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }


                }
            }
        });
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen opens on top of this one, and this activity stays on the back
                // stack.
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });
    }

    private void setContent() {
        imgclose = (ImageView) findViewById(R.id.imgclose);
        txtTitleName = (TextView) findViewById(R.id.txtName);
        txtlogin = (TextView) findViewById(R.id.txtlogin);
        edtemailid = (EditText) findViewById(R.id.edtemailid);
        edtpwd = (EditText) findViewById(R.id.edtpwd);
        edtname = (EditText) findViewById(R.id.edtname);
        btnsignUp = (ImageView) findViewById(R.id.btnsignUp);
        edtpwdoriganal = (EditText) findViewById(R.id.edtpwdoriganal);
        edtmobileno = (EditText) findViewById(R.id.edtmobileno);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Posts itself to the UI thread, so it can be called from doInBackground. No dialog is shown
     * if the activity is already finishing. The dialog cannot be cancelled, and its only button
     * finishes the activity. The first argument is the message and the second the title.
     */
    public void showAlertDialog(final String message, final String title, Context context) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!RegisterActivity.this.isFinishing()) {
                    new AlertDialog.Builder(RegisterActivity.this)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();

                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });

    }

    //get ip address
    public void getCurrentIP() {
        try {
            // The worker reads the body only when the server declares a length under 1024 bytes. A
            // response without a declared length (-1), or a longer one, stores "Response too long
            // or error.". If an exception is thrown, the initial "Error" is kept.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String responce_str = "Error";
                    try {
                        HttpClient httpclient = new DefaultHttpClient();
                        HttpGet httpget = new HttpGet(ConstantDemo.IpApi);
                        HttpResponse response = httpclient.execute(httpget);
                        HttpEntity entity = response.getEntity();

                        if (entity != null) {
                            long len = entity.getContentLength();
                            if (len != -1 && len < 1024) {
                                responce_str = EntityUtils.toString(entity);
                            } else {
                                responce_str = "Response too long or error.";
                            }
                        } else {
                            responce_str = "Null:"+ response.getStatusLine().toString();
                        }
                        // This is reached only when no exception was thrown before it.
                        httpclient.getConnectionManager().shutdown();
                    }
                    catch (Exception e) {
                    }
                    // Runs after the try in every outcome, which is what makes strIpAdd non-empty
                    // after any completed lookup.
                    strIpAdd =responce_str;
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class AsynctaskRegister extends AsyncTask<String, Void, JSONObject> {

        JSONObject jObjlogin = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @SuppressLint("LongLogTag")
        protected JSONObject doInBackground(String... urls) {


            try {
                String url = urls[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                // If the request throws, jObjlogin stays null. The getInt call below then throws,
                // and the catch shows "Internet Issue".
                jObjlogin = jsonfun.makeHttpRequest(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                int status = jObjlogin.getInt("status");
                final String message = jObjlogin.getString("message");
                // A status other than 1 shows the server's message through DialogUtils. Status 1
                // goes through this class's showAlertDialog, whose button also closes the screen.
                if (status != 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().showAlertDialog("MESSAEGE",message,RegisterActivity.this);
                    }
                });
                }

            if(status == 1){
                    showAlertDialog(message,"MESSAEGE",RegisterActivity.this);
                }

            }
            catch (Exception e){
                // Also reached when the reply lacks "status" or "message", or is not an integer
                // status.
                DialogUtils.getInstance().showAlertDialog("MESSAEGE", "Internet Issue", RegisterActivity.this);
            }



            return jObjlogin;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // Hides the progress indicator whatever the outcome. The dialogs were already
                // posted from doInBackground, so result is not read here.
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
