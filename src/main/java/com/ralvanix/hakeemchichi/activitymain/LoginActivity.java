/*
 * Signs a user in with an email address or a mobile number plus a password. On a login tap the
 * field must pass either OtherFunctionCall validator. The password is converted with
 * computeMD5Hash, and a stored device token plus the deviceid value are added. If a network is
 * available, AsynctaskLogin sends the request and reads status and message. Status 1 saves the
 * returned user record to the "MyPrefs" SharedPreferences and to UserSessionManager, then shows a
 * dialog whose OK closes the screen. Any other status shows a plain dialog. Links open
 * ForgotPassword and RegisterActivity.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.constantclass.ConnectionDetector;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.TokenSessionManager;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class LoginActivity extends BaseActivity {
    private EditText edtpwd = null;
    private EditText edtemailid;
    ImageView imgclose;
    boolean isEmail = false;
    private TextView txtsignup;
    private TextView btnforget;
    private ImageView btnLogin;
    private String loginApi = "";
    private Dialog dialogprogress;
    String token = "";
    private UserSessionManager session;
    private TokenSessionManager tokensession;
    private TextView txtTitleName;
    DialogUtils dialogutils;
    /**
     * Name of the SharedPreferences file where the logged-in user's details are written after a
     * successful login.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    boolean is_Internet_check = false;
    private boolean isMobile = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setContent();
        setCode();
    }

    private void setCode() {
        session = new UserSessionManager(getApplicationContext());
        tokensession = new TokenSessionManager(getApplicationContext());
        txtTitleName.setText("Log In");
        btnforget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotPassword.class);
                startActivity(intent);
            }
        });
        txtsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });


        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailstr = edtemailid.getText().toString();
                isEmail = OtherFunctionCall.isEmailValid(emailstr, LoginActivity.this);
                isMobile = OtherFunctionCall.isMobileValid(emailstr, LoginActivity.this);

                String pswstr = edtpwd.getText().toString();
                String device_token = OtherFunctionCall.deviceid(LoginActivity.this);

                String pswstr_final = OtherFunctionCall.computeMD5Hash(pswstr,LoginActivity.this);

                // The field is rejected only when it is neither a valid email nor a valid mobile
                // number, so either form passes.
                if (!isEmail && !isMobile) {
                    edtemailid.setError("Enter valid EmaiId/Mobile No.");
                } else if (pswstr_final.equalsIgnoreCase("") || pswstr_final.equalsIgnoreCase(null)) {
                    edtpwd.setError("Enter Password");
                } else {
                    // Read at tap time from TokenSessionManager, so the token sent is whatever was
                    // last stored under "DEVICETOKENID".
                    token = tokensession.get_single_pref_data("DEVICETOKENID");

                    // Only the email part is URL-encoded; the hashed password, token and device id
                    // are inserted as they are. type=2 is a fixed value.
                    loginApi = ConstantDemo.MainApi + "login&&email="+ URLEncoder.encode(emailstr) + "&password=" + pswstr_final + "&token=" + token + "&type=2&guest_id="+device_token;
                    is_Internet_check = ConnectionDetector.isNetworkAvailable(LoginActivity.this);
                    if (is_Internet_check) {
                        new AsynctaskLogin().execute(loginApi);
                    } else {
                        DialogUtils.getInstance().showAlertDialog("MESSEGE", "Internet Issue", LoginActivity.this);
                    }

                }


            }
        });

    }

    private void setContent() {
        imgclose = (ImageView) findViewById(R.id.imgclose);
        txtTitleName = (TextView) findViewById(R.id.txtName);
        edtemailid = (EditText) findViewById(R.id.edtemailid);
        edtpwd = (EditText) findViewById(R.id.edtpwd);
        btnLogin = (ImageView) findViewById(R.id.btnLogin);
        btnforget = (TextView) findViewById(R.id.btnforget);
        txtsignup = (TextView) findViewById(R.id.txtsignup);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private boolean validate() {
        boolean valid = true;
        String MobilePattern = "[0-9]{10}";
        String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        if (edtemailid.getText().toString().matches(emailPattern)) {
            if (edtemailid.getText().toString().matches(emailPattern)) {
            } else if (edtemailid.getText().toString().matches(MobilePattern)) {
                Toast.makeText(getApplicationContext(), "phone number is valid", Toast.LENGTH_SHORT).show();
            } else if (!edtemailid.getText().toString().matches(MobilePattern)) {
                Toast.makeText(getApplicationContext(), "Please enter valid 10 digit phone number", Toast.LENGTH_SHORT).show();
                valid = false;
            } else {
                valid = false;
            }
        } else {

            Toast.makeText(getApplicationContext(), "Please Enter Valid Email Address", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }


    /**
     * Used after a successful login, so the screen closes once the user presses OK.
     */
    public void ShowAlertMessageClose(String title, String message, final Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.DialogStyle);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);


        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    class AsynctaskLogin extends AsyncTask<String, Void, JSONObject> {
        JSONObject jObjlogin = null;
        /**
         * Keeps "Internet Issue" when the request fails or the reply lacks a message.
         */
        String massage = "Internet Issue";
        /**
         * Defaults to 0, so a failed request or a reply without a status ends in the failure
         * branch of onPostExecute.
         */
        int status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("LongLogTag")
        protected JSONObject doInBackground(String... args) {
            try {
                String params = args[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                jObjlogin = jsonfun.makeHttpRequest(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A null reply throws here and is ignored, which leaves status at 0 and massage at
                // its default.
                status = jObjlogin.getInt("status");
                massage = jObjlogin.getString("message");

            } catch (Exception e) {
            }
            return jObjlogin;
        }

        protected void onPostExecute(final JSONObject jObjlogin) {
            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (status == 1) {
                try {
                    // id, name, email and registered_date are required. If any is missing, the
                    // JSONException is caught below and saving is skipped, yet the success dialog
                    // still appears because the status check sits outside this try.
                    JSONObject jrecord = jObjlogin.getJSONObject("record");
                    String update_id = jrecord.getString("id");
                    String update_name = jrecord.getString("name");
                    String update_email = jrecord.getString("email");
                    String update_registered_date = jrecord.getString("registered_date");
                    String conntactno = "";
                    // contact_no is optional; without it an empty string is stored.
                    try {
                         conntactno = jrecord.getString("contact_no");
                    }catch (JSONException je){
                        je.printStackTrace();
                    }
                    try {
                        // The editor's commit() writes synchronously, so the values are on disk
                        // before the dialog opens.
                        SharedPreferences settings = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString("LOGINID", update_id);
                        editor.putString("LOGINEMAIL", update_email);
                        editor.putString("LOGINNAME", update_name);
                        editor.putString("LOGINREGISTERED_DATE", update_registered_date);
                        editor.putString("KEY_LOGIN_CONTACTNO", conntactno);
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The same user fields are also passed to UserSessionManager; a failure
                        // here is logged and does not stop the success dialog.
                        session.createUserLoginSession(update_id, update_email, update_name, update_registered_date,conntactno);

                     }catch (Exception e){
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status == 1) {
                    ShowAlertMessageClose("MESSAEGE", massage, LoginActivity.this);
                }
            } else {
                // Failure replies show the server's message in a dialog, and the screen stays open
                // so the user can retry.
                DialogUtils.getInstance().showAlertDialog("MESSAEGE", massage, LoginActivity.this);
            }
        }

    }
}
