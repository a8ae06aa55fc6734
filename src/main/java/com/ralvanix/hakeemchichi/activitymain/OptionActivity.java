/*
 * Full-screen entry choice: sign up opens RegisterActivity and log in opens LoginActivity. Skip
 * records the choice in two preference stores and then opens MainActivity.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.usersessionmanager.FirstSessionManager;

public class OptionActivity extends AppCompatActivity {
    public static final String MyPREFERENCES = "MyPrefs";
    private ImageView btnsignup, btnlogin;
    private FirstSessionManager session;
    private ImageView txtskip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.option_activity);
        getSupportActionBar().hide();
        SetContent();
        setCode();
    }
    /*-------setCode-------*/
    private void setCode() {
        // Created before the listeners are attached so the skip handler can use it.
        session = new FirstSessionManager(getApplicationContext());
        btnsignup.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OptionActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OptionActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        txtskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each store write has its own try, so a failure in one still lets the other run
                // and MainActivity open.
                try {
                    SharedPreferences settings = getApplicationContext().getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // commit writes synchronously, so KEY_SCREEN is saved before MainActivity
                    // starts.
                    editor.putString("KEY_SCREEN", "1");
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    session.createUserTokenSession("1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This activity is not finished, so pressing back from MainActivity returns to
                // this choice screen.
                Intent intent = new Intent(OptionActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

    }
    /*-------SetContent-------*/
    private void SetContent() {
        // Must run before setCode, which attaches click listeners to these three views.
        btnsignup = (ImageView) findViewById(R.id.btnsignup);
        btnlogin = (ImageView) findViewById(R.id.btnlogin);
        txtskip = (ImageView)findViewById(R.id.txtskip);
    }

}
