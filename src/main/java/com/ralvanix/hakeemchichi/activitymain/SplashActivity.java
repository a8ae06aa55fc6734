/*
 * Shows a full-screen splash for three seconds, stores the app version as a float in the shared
 * ConstantDemo state, then picks the next screen on a background thread. If the launching intent
 * carries a push message id, its type extra picks the target. Otherwise the login flag in
 * FirstSessionManager picks MainActivity or OptionActivity. Pausing finishes the activity, and the
 * thread checks for that before routing.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.usersessionmanager.FirstSessionManager;

public class SplashActivity extends AppCompatActivity {
    /**
     * Read only once the wait ends, to choose between the main and option screens.
     */
    FirstSessionManager session;
    String order_status = "";
    String orderid_str = "";
    String type_str = "";
    private String order_message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, or the framework throws because
        // the content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);
        getSupportActionBar().hide();
        session = new FirstSessionManager(getApplicationContext());

        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String versionName = info.versionName;
            Log.e("version", versionName);
            try {
                // A version such as "1.2" parses to 1.2f. A name with two dots such as "1.2.3"
                // throws instead, and the catch leaves ConstantDemo.VirsionName at its previous
                // value.
                ConstantDemo.VirsionName = Float.parseFloat(versionName);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // Waits on the splash screen, then routes to a notification target or the start screen
        final Thread timerThread = new Thread() {
            public void run() {
                try {
                    // Routing sits in finally, so an interrupted wait still leaves the splash
                    // screen, unless the user left it during the wait.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // onPause finishes the activity, so a user who leaves during the wait is not
                    // moved to the next screen when the wait ends.
                    if (isFinishing()) return;
                    // Only intents carrying this key, as a push message opened from the
                    // notification tray does, take the type-based route; a normal launcher start
                    // falls through to the session check.
                    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("google.message_id")) {
                        String bundledata = OtherFunctionCall.bundle2string(getIntent().getExtras());
                        Log.e("bundledata", "bundledata" + bundledata);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("bundledata", bundledata);
                            }
                        });
                        try {
                            if (getIntent().getExtras() != null) {
                                orderid_str = getIntent().getExtras().getString("orderid");
                                type_str = getIntent().getExtras().getString("type");
                                order_status = getIntent().getExtras().getString("order_status");
                                order_message = getIntent().getExtras().getString("order_message");
                            }
                            // Type "1" opens the order notification screen with the order id and
                            // status, and "2" and "3" both open MainActivity. Any other value
                            // starts no activity. A missing type leaves type_str null, so this
                            // call throws and the catch below ends the thread without starting
                            // one.
                            if (type_str.equalsIgnoreCase("1")) {
                                Intent intent = new Intent(SplashActivity.this, Order_Notification.class);
                                intent.putExtra("NOTI_STATUS", order_status);
                                intent.putExtra("NOTI_ORDER", orderid_str);
                                startActivity(intent);
                            } else if (type_str.equalsIgnoreCase("2")) {
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                            } else if (type_str.equalsIgnoreCase("3")) {
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    } else if (session.isFIRSTUserLoggedIn()) {
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, OptionActivity.class);
                        startActivity(intent);
                    }
                }
            }
        };

        timerThread.start();
    }

    private void getIntentdata() {
        try {
            Intent intnt = getIntent();

            if (intnt != null) {
                if (intnt.getExtras() != null) {
                    intnt.getStringExtra("body");
                    intnt.getStringExtra("title");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Finishing on pause drops the splash from the back stack, so Back from the next screen does
     * not return here; it also makes isFinishing true for the timer thread's check.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
