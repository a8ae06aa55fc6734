/*
 * Lets the logged-in user change their password. A click on changepasswordbtn checks the three
 * fields and passes the old and new passwords through OtherFunctionCall.computeMD5Hash. It then
 * builds a changepassword URL with URL-encoded values and runs AsynctaskChangePsw. The task shows
 * the BaseActivity progress dialog and reads status and message from the JSON reply off the UI
 * thread. It then hides the dialog and shows the message, closing the screen only when status is
 * 1.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.constantclass.ConnectionDetector;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ChangePassword_Activity extends BaseActivity {


    private String userid;
    private String new_psw = "";
    private String old_psw = "";
    /**
     * change_newpassword_origanal holds the repeated new password. Its text is compared with the
     * new password and sent, URL-encoded, as new_password_o.
     */
    private EditText change_newpassword, change_oldpassword,change_newpassword_origanal;
    private Button changepasswordbtn;
    private String CngPasswordUrl = "";
    private UserSessionManager session;
    private ConnectionDetector Connection_Detector;
    private ImageView imgclose;
    private TextView txtTitleName;
    private String origanal_psw = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setContent();
        setAllcode();
    }

    private void setAllcode() {
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getactivity().finish();
            }
        });
        txtTitleName.setText("Change Password");
        changepasswordbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read from the session on each click, so it follows the current
                // login rather than a value captured at creation.
                session=new UserSessionManager(getactivity());
                userid=session.get_single_pref_data("LOGINID");
                new_psw = change_newpassword.getText().toString();
                old_psw = change_oldpassword.getText().toString();
                origanal_psw = change_newpassword_origanal.getText().toString();

                // Checks run in order, and only the first failing field gets an error: empty old
                // password, then empty new password, then a confirmation that differs. The match
                // uses case-sensitive equals, so "Abc" against "abc" is rejected.
                if (old_psw.equalsIgnoreCase("")) {
                    change_oldpassword.setError("Enter Old Password");
                }else if (new_psw.equalsIgnoreCase("")) {
                    change_newpassword.setError("Enter New Password");
                }else if (!new_psw.equals(origanal_psw)){
                    change_newpassword_origanal.setError("Enter Correct New Password");

                } else {

                    // new_psw and old_psw are overwritten with their hashes here. The next click
                    // reads the EditTexts again, so a value is never hashed twice.
                    new_psw = OtherFunctionCall.computeMD5Hash(new_psw, getactivity());
                    old_psw = OtherFunctionCall.computeMD5Hash(old_psw, getactivity());

                    try {
                        // URLEncoder.encode with "UTF-8" declares UnsupportedEncodingException. If
                        // building the URL throws, the catch below means no request is sent.
                        CngPasswordUrl =ConstantDemo.MainApi+
                                "changepassword&user_id=" +userid
                                + "&old_password=" + URLEncoder.encode(old_psw, "UTF-8")
                                + "&new_password=" + URLEncoder.encode(new_psw, "UTF-8")
                                + "&new_password_o=" + URLEncoder.encode(origanal_psw, "UTF-8");
                        new AsynctaskChangePsw().execute(CngPasswordUrl);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void setContent() {
        change_oldpassword = (EditText) findViewById(R.id.change_oldpassword);
        change_newpassword = (EditText) findViewById(R.id.change_newpassword);
        change_newpassword_origanal = (EditText) findViewById(R.id.change_newpassword_origanal);
        changepasswordbtn = (Button) findViewById(R.id.changepasswordbtn);
        imgclose=(ImageView)findViewById(R.id.imgclose);
        txtTitleName=(TextView)findViewById(R.id.txtName);
    }

    public ChangePassword_Activity getactivity() {
        return this;
    }

    public class AsynctaskChangePsw extends AsyncTask<String, Void, JSONObject> {

        /**
         * The -1 default sends a reply with a missing or unreadable status down the failure branch
         * in onPostExecute.
         */
        int success = -1;
        /**
         * Starts as "" so the failure dialog still has a message string when the reply carried
         * none.
         */
        String message = "";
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
            JSONObject_Fun json_obj = new JSONObject_Fun();
            JSONObject json_obj_responce = json_obj.makeHttpRequest(urls[0]);
            try {
                // status and message are read into fields here, because onPostExecute uses these
                // fields and not the returned object.
                success = json_obj_responce.getInt("status");
                message = json_obj_responce.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json_obj_responce;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Only status 1 closes the screen after showing the server's message. Any other
                // value keeps the form open for another attempt.
                if (success == 1) {
                    DialogUtils.getInstance().showAlertDialog("MESSAGE", message, getactivity());
                    getactivity().finish();
                } else {
                    DialogUtils.getInstance().showAlertDialog("MESSAGE", message, getactivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
