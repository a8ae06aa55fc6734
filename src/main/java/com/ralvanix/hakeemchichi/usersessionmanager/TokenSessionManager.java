package com.ralvanix.hakeemchichi.usersessionmanager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Uses the same file as TokenSessionGuestManager. UserSessionManager uses a different file, so its
 * KEY_DEVICETOKEN is a separate value despite the equal key.
 */
public class TokenSessionManager {
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREFER_NAME = "AndroidTokenPref";


    // make variable public to access from outside
    public static final String KEY_DEVICETOKEN="DEVICETOKENID";


    // Constructor
    public TokenSessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }




    /**
     * Writes no login flag, only the token under KEY_DEVICETOKEN. Exceptions are printed and
     * swallowed.
     */
    public void createUserTokenSession(String deviceToken){
        try {


            editor.putString(KEY_DEVICETOKEN, deviceToken);
            // commit changes
            editor.commit();
        }catch (Exception e)
        {e.printStackTrace();}
    }




    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){

        //Use hashmap to return the stored device token
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_DEVICETOKEN, pref.getString(KEY_DEVICETOKEN , null));
        // return user
        return user;
    }



    public String get_single_pref_data(String find_by_key){
        return pref.getString(find_by_key, null);
    }



    /**
     * Clear session details
     * */
    public void clear_login_pref(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // Also removes the guest token and guest flag, since the file is shared.
        editor.commit();
    }




}
