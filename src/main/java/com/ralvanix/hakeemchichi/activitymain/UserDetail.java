/*
 * Shows the content_user_detail layout and does nothing else: it loads no data and sets no
 * listeners or fields.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvanix.hakeemchichi.R;

public class UserDetail extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_user_detail);


    }

}
