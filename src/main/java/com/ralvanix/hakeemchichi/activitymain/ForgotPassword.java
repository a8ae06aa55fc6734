/*
 * Lets a user ask the server to reset a password. The email address is checked with
 * OtherFunctionCall.isEmailValid and appended, URL-encoded, to ConstantDemo.MainApi as a
 * forget_password request. The request runs only when ConnectionDetector reports a network.
 * AsynctaskForgot fetches the JSON reply off the main thread through JSONObject_Fun and shows the
 * server's message in a dialog. Progress display comes from BaseActivity's showProgress and
 * hideProgress.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import org.json.JSONObject;

import java.net.URLEncoder;

public class ForgotPassword extends BaseActivity {
    private EditText edtemailid;
    ImageView imgclose;
    private ImageView btnsubmitfrgtpsw;
    private TextView txtcontactus;
    TextView txtTitleName;
    private String forgotApi="";
    private boolean is_Internet_check=false;
    private boolean isEmail;
    ImageView btnsubmitcancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        setContent();
        setCode();
    }

    private void setCode() {
        txtTitleName.setText("Forgot Password");
         btnsubmitfrgtpsw.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                String emailstr = edtemailid.getText().toString();
                // isEmail is stored in a field, but only this click handler reads it.
                isEmail = OtherFunctionCall.isEmailValid(emailstr,ForgotPassword.this);
                 if (!isEmail) {
                     DialogUtils.getInstance().showAlertDialog("MESSEGE", "Enter EmailId", ForgotPassword.this);
                 } else {
                     forgotApi=ConstantDemo.MainApi+"forget_password&email="+URLEncoder.encode(emailstr);
                     is_Internet_check= ConnectionDetector.isNetworkAvailable(ForgotPassword.this);
                     if (is_Internet_check){
                         new AsynctaskForgot().execute(forgotApi);
                     }else {
                         DialogUtils.getInstance().showAlertDialog("MESSEGE", "Internet Issue",ForgotPassword.this);
                     }
                 }
             }
         });

         txtcontactus.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i=new Intent(ForgotPassword.this,ContactUsActivity.class);
                 startActivity(i);
             }
         });
         btnsubmitcancel.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Cancel only empties the email field and leaves the screen open.
                 edtemailid.setText("");
             }
         });
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setContent() {
        imgclose=(ImageView)findViewById(R.id.imgclose);
         txtTitleName=(TextView)findViewById(R.id.txtName);
        edtemailid=(EditText)findViewById(R.id.edtemailid);
        btnsubmitfrgtpsw=(ImageView)findViewById(R.id.btnsubmitfrgtpsw);
        btnsubmitcancel=(ImageView)findViewById(R.id.btnsubmitcancel);
        txtcontactus=(TextView)findViewById(R.id.txtcontactus);
    }

    /**
     * Runs one forget_password request. The default message "Internet Issue" remains whenever the
     * request or the parsing fails.
     */
    class AsynctaskForgot extends AsyncTask<String,Void,JSONObject>{
        JSONObject jObjlogin = null;
        int success=-1;
        String message = "Internet Issue";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
               showProgress();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @SuppressLint("LongLogTag")
        protected JSONObject doInBackground(String... args) {
            try {
                String params = args[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                // If the request throws, jObjlogin stays null and the next block fails in turn.
                jObjlogin = jsonfun.makeHttpRequest(params);
                Log.e("jsonobjeche login", "" + jObjlogin);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A null or incomplete reply throws here and is only logged, so success stays -1
                // and message keeps its default.
                success = jObjlogin.getInt("status");
                message = jObjlogin.getString("message");
            } catch (Exception e) {
                Log.e("e", "" + e);
            }
            return jObjlogin;
        }
        /**
         * Shows message whatever the status value, so success and failure replies both appear as
         * the server's text.
         */
        protected void onPostExecute(final JSONObject jObjlogin) {
            hideProgress();
            try{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().showAlertDialog("MESSAEGE", message,ForgotPassword.this);
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }
      }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
