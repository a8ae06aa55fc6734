/*
 * Responds to Firebase instance ID token refreshes by fetching the new token and storing it twice:
 * in the private "MyPrefs" shared preferences under DEVICETOKENID, and through a
 * TokenSessionManager session. onTokenRefresh creates that session before calling savepreference,
 * which relies on the field. Each storage step sits in its own try block, so a failure in one
 * still lets the other run.
 */
package com.ralvanix.hakeemchichi.GCMNoti_Classes;

import android.content.SharedPreferences;
import android.util.Log;

import com.ralvanix.hakeemchichi.usersessionmanager.TokenSessionManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";
    private static final String TAG = "MyFirebaseIIDService";
    TokenSessionManager session;
    String logintoken = "";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.e("refreshedToken",refreshedToken);
            Log.d(TAG, "Refreshed token: " + refreshedToken);
            // If you want to send messages to this application instance or
            // manage this apps subscriptions on the server side, send the
            // Instance ID token to your app server.
            try {
                // Built here, before savepreference, because savepreference uses this field; if
                // construction throws, the field stays unset and the later session call fails
                // inside its own catch.
                session = new TokenSessionManager(getApplicationContext());
                logintoken = session.get_single_pref_data("DEVICETOKENID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            savepreference(refreshedToken);
            sendRegistrationToServer(refreshedToken);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void savepreference(String refreshedToken) {
        try {
            SharedPreferences settings = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("DEVICETOKENID", refreshedToken);
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            session.createUserTokenSession(refreshedToken);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendRegistrationToServer(String token) {
        // Add custom implementation, as needed.
    }
}
