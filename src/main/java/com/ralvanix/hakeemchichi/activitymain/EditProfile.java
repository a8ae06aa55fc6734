/*
 * Profile editing screen that prefills the name and contact number from the user session and
 * submits changes to the server's edit_profile call. setContent finds the views, and getsessiodata
 * must follow it because it writes the stored values into those fields. The confirm button
 * requires a non-empty name, builds the request URL and starts AsynctaskEditprofile. On status 1,
 * the task's background step stores the name, email and contact number returned by the server in
 * the MyPrefs preferences and in the session. onPostExecute then either ends the screen with
 * result code 2 or shows the server's message in an alert.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class EditProfile extends BaseActivity {
    EditText edtname;
    EditText edtcontact;
    TextView txtName;
    ImageView imgcontinewedit;
    ImageView imgcancel;
    ImageView imgclose;
    String neme = "";
    String email = "";
    String contact = "";
    String loginid = "";
    String edit_profile_api = "";
    /**
     * Name of the SharedPreferences file that doInBackground writes the updated profile into.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    private String str_contactno = "";
    String name_login = "", email_login = "";

    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_edit_profile);
        setContent();
        setCode();
    }

    private void setCode() {
        getsessiodata();
        imgcontinewedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                neme = edtname.getText().toString();
                try {
                    contact = edtcontact.getText().toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the name is checked; an empty contact number is still sent, as an empty
                // contact_no parameter.
                if (neme.equalsIgnoreCase("")) {
                    edtname.setError("Enter Name");
                } else {
                    try {
                        // The name and the contact number are URL-encoded. For example, "Ann Lee"
                        // becomes "Ann+Lee". UTF-8 is always supported, so the catch below is not
                        // reached in practice.
                        edit_profile_api = ConstantDemo.MainApi + "edit_profile" + "&user_id=" + loginid + "&name=" + URLEncoder.encode(neme, "UTF-8") + "&contact_no=" + URLEncoder.encode(contact, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Each tap starts a new task, and the URL built above is the only input it
                    // receives.
                    new AsynctaskEditprofile().execute(new String[]{edit_profile_api});
                }
            }
        });
        // Cancel clears both fields but keeps the screen open; nothing is sent.
        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtname.setText("");
                edtcontact.setText("");
                edtname.setFocusable(true);
            }
        });
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads the session values under the LOGINID, LOGINNAME, LOGINEMAIL and LOGINCONTACTNO keys.
     * loginid feeds the request URL, and the name and contact number go into the edit fields,
     * which setContent must already have found.
     */
    private void getsessiodata() {
        session = new UserSessionManager(this);
        loginid = session.get_single_pref_data("LOGINID");
        name_login = session.get_single_pref_data("LOGINNAME");
        email_login = session.get_single_pref_data("LOGINEMAIL");
        str_contactno = session.get_single_pref_data("LOGINCONTACTNO");
        try {
            edtname.setText(name_login);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            edtcontact.setText(str_contactno);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setContent() {
        edtname = (EditText) findViewById(R.id.edtname);
        edtcontact = (EditText) findViewById(R.id.edtcontact);
        imgcontinewedit = (ImageView) findViewById(R.id.imgcontinewedit);
        imgcancel = (ImageView) findViewById(R.id.imgcancel);
        imgclose = (ImageView) findViewById(R.id.imgclose);
        txtName = (TextView) findViewById(R.id.txtName);
        txtName.setText("Edit Profile");
    }

    class AsynctaskEditprofile extends AsyncTask<String, Void, JSONObject> {
        JSONObject jObjlogin = null;
        String massage = "";
        /**
         * Stays 0 unless the reply carries a status, so a failed request takes the error branch in
         * onPostExecute.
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
        @Override
        protected JSONObject doInBackground(String... urls) {
            try {
                String url = urls[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                jObjlogin = jsonfun.makeHttpRequest(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the request threw or returned null, jObjlogin is null and getInt throws here.
            // The outer catch only prints, so status and massage keep their initial values.
            try {
                status = jObjlogin.getInt("status");
                massage = jObjlogin.getString("message");
                if (status == 1) {
                    String name = "";
                    String email = "";
                    String contactno = "";

                    // The values saved below come from the server reply, not from the edit fields.
                    try {
                        name = jObjlogin.getString("name");
                        email = jObjlogin.getString("email");
                        contactno = jObjlogin.getString("contact_no");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // incomplete profile data is not stored
                        return jObjlogin;
                    }
                    try {
                        SharedPreferences settings = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("LOGINNAME", name);
                        editor.putString("LOGINEMAIL", email);
                        editor.putString("LOGINCONTACTNO", contactno);
                        // commit() writes synchronously, so the values are stored before
                        // onPostExecute runs.
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Updates the session with the same values and keeps the login id
                        // unchanged. A failure here is printed and does not affect status.
                        session.EditUserLoginSession(loginid, name, email, contactno);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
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
            // status was set in doInBackground, and AsyncTask makes that write visible here on the
            // main thread.
            if (status == 1) {
                Intent intent = new Intent();
                // A caller that started this screen for a result receives result code 2 with an
                // empty intent as the sign that the profile was saved.
                setResult(2, intent);
                finish();
            } else {
                EditProfile.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().showAlertDialog("MESSAEGE", massage, EditProfile.this);
                    }
                });
            }
        }
    }
}
