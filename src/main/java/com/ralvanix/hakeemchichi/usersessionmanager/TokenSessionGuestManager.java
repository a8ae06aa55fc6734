package com.ralvanix.hakeemchichi.usersessionmanager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Shares the "AndroidTokenPref" file with TokenSessionManager; only the key names keep the guest
 * token apart from the device token.
 */
public class TokenSessionGuestManager {
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREFER_NAME = "AndroidTokenPref";

    // All Shared Preferences Keys
    private static final String IS_USER_GUEST = "IsGuestTokenIn";

    // make variable public to access from outside
    public static final String KEY_DEVICETOKENGUEST="DEVICETOKENIDGUEST";


    // Constructor
    public TokenSessionGuestManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }




    /**
     * Any exception is only printed, so the caller is not told whether the token was saved.
     */
    public void createGuestTokenSession(String deviceToken){
        try {
            editor.putBoolean(IS_USER_GUEST, true);

            editor.putString(KEY_DEVICETOKENGUEST, deviceToken);

            // commit changes
            editor.commit();
        }catch (Exception e)
        {e.printStackTrace();}
    }

    public boolean isGuestLoggedIn(){
        return pref.getBoolean(IS_USER_GUEST, false);
    }



    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){

        //Use hashmap to return the stored guest token
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_DEVICETOKENGUEST, pref.getString(KEY_DEVICETOKENGUEST , null));
        // return user
        return user;
    }



    /**
     * Works for string keys only; a key that holds a boolean throws ClassCastException.
     */
    public String get_single_pref_data(String find_by_key){
        return pref.getString(find_by_key, null);
    }



    /**
     * Clear session details
     * */
    public void clear_login_pref(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // Wipes the whole shared file, so TokenSessionManager's device token is lost too.
        editor.commit();
    }



}
