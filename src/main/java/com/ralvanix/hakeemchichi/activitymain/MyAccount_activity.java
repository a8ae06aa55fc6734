/*
 * Account screen that shows the logged-in email and links to change password, address list, edit
 * profile and orders. onCreate finds the views, then setCode loads the stored login id and email
 * and wires the buttons. Logout sends the user id and stored device token to the server through
 * AsynctaskLogout. On status 1, the dialog's OK clears the login preferences and closes the
 * screen; any other status shows a plain message dialog and keeps the session. Returning from edit
 * profile rereads the stored email so the header shows the change.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.constantclass.ConnectionDetector;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.TokenSessionManager;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import org.json.JSONObject;

public class MyAccount_activity extends MainActivityCommon {
    private TextView txtlogout;
    private UserSessionManager session;
    TokenSessionManager tokensession;
    private TextView txtuser;
    private TextView txtchange_psw,txtorder,txtEditprofile,txtaddress;
    private String logout_api = "";
    private String token = "";
    private String loginid = "";
    private String loginName = "";
    boolean is_Internet_check = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreate(savedInstanceState, R.layout.activity_myaccount_main);
        back_button_set();
        // setConternt must run before setCode, because setCode attaches listeners to these views
        // and writes into txtuser; in the other order those fields are still null.
        setConternt();
        setCode();
    }

    private void setCode() {
        CatePosi = 1;
        set_title("My Account");
        getSession();
        txtlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read at click time rather than at startup, so the latest stored
                // device token is sent.
                token = tokensession.get_single_pref_data("DEVICETOKENID");
                is_Internet_check = ConnectionDetector.isNetworkAvailable(MyAccount_activity.this);
                // Without a connection no request is made and only an alert is shown.
                if (is_Internet_check) {
                    // loginid comes from getSession; an empty token is sent as "token=" with no
                    // value.
                    logout_api = ConstantDemo.MainApi + "logout&user_id=" + loginid + "&token=" + token + "&type=2";
                    new AsynctaskLogout().execute(logout_api);
                } else {
                    DialogUtils.getInstance().showAlertDialog("MESSEGE", "Internet Issue", MyAccount_activity.this);
                }
            }
        });
        txtchange_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyAccount_activity.this,ChangePassword_Activity.class);
                startActivity(i);
            }
        });
        txtaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyAccount_activity.this,AddressList_activity.class);
                startActivity(i);
            }
        });
        txtEditprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccount_activity.this, EditProfile.class);
                // Request code 2 is matched in onActivityResult to refresh the shown email after
                // editing.
                startActivityForResult(intent,2);
            }
        });
        txtorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyAccount_activity.this,OrderActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Called from setCode after setConternt, since it writes the stored email into txtuser.
     */
    private void getSession() {
        session = new UserSessionManager(this);
        tokensession = new TokenSessionManager(getApplicationContext());
        loginid = session.get_single_pref_data("LOGINID");
        loginName = session.get_single_pref_data("LOGINEMAIL");
        txtuser.setText(loginName);
    }

    private void setConternt() {
        txtlogout = (TextView) findViewById(R.id.txtlogout);
        txtuser = (TextView) findViewById(R.id.txtuser);
        txtorder = (TextView) findViewById(R.id.txtorder);
        txtaddress = (TextView) findViewById(R.id.txtaddress);
        txtEditprofile = (TextView) findViewById(R.id.txtEditprofile);
        txtchange_psw = (TextView) findViewById(R.id.txtchange_psw);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for code 2 whatever the resultCode, so cancelling the edit also rereads the same
        // stored values.
        if(requestCode == 2)
        {
            loginid = session.get_single_pref_data("LOGINID");
            loginName = session.get_single_pref_data("LOGINEMAIL");
            txtuser.setText(loginName);
        }
    }

    /*-----------AsynctaskLogout------------------*/
    class AsynctaskLogout extends AsyncTask<String, Void, JSONObject> {
        /**
         * These fields are written in doInBackground and read in onPostExecute; success starts at
         * -1, so a failed request falls into the non-success branch.
         */
        JSONObject jObjlogin = null;
        String message;
        int success = -1;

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
        protected JSONObject doInBackground(String... args) {
            try {
                String url = args[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                jObjlogin = jsonfun.makeHttpRequest(url);
                Log.e("jsonobjeche login", "" + jObjlogin);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the request threw, jObjlogin is null and getInt throws; the catch leaves success
            // at -1 and message null, so the failure dialog appears with no text.
            try {
                success = jObjlogin.getInt("status");
                message = jObjlogin.getString("message");
            } catch (Exception e) {
                Log.e("e", "" + e);
            }
            return jObjlogin;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                try {
                    // Only status 1 uses this class's showAlertDialog, whose OK button performs
                    // the local logout; any other status shows a dialog that leaves the stored
                    // session untouched.
                    if (success == 1) {
                        showAlertDialog("MESSAEGE", message, MyAccount_activity.this);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.getInstance().showAlertDialog("MESSAEGE", message, MyAccount_activity.this);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /*-----------showAlertDialog------------------*/
    public void showAlertDialog(final String title, final String message, final Context context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        session.clear_login_pref();
                        setVisibilitycomponent();
                        finish();
                    }
                });
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }
}
