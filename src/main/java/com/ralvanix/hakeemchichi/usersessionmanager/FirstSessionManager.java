package com.ralvanix.hakeemchichi.usersessionmanager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps its flag and value in its own file, "AndroidScreenPref", separate from the token and user
 * files.
 */
public class FirstSessionManager {
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREFER_NAME = "AndroidScreenPref";

    // All Shared Preferences Keys
    private static final String IS_FIRST_LOGIN = "IsFirstUserLoggedIn";

    // make variable public to access from outside
    public static final String KEY_SCREEN="SCREEN";


    // Constructor
    public FirstSessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // One editor is reused by every method, so edits stay pending until the next commit.
        editor = pref.edit();
    }


    public boolean isFIRSTUserLoggedIn(){
        return pref.getBoolean(IS_FIRST_LOGIN, false);
    }




    public void createUserTokenSession(String deviceToken){
        editor.putBoolean(IS_FIRST_LOGIN, true);

        editor.putString(KEY_SCREEN, deviceToken);
        // commit changes
        editor.commit();
    }




    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){

        //Use hashmap to return the stored value
        HashMap<String, String> user = new HashMap<String, String>();
        // Null if createUserTokenSession has never run or the file was cleared.
        user.put(KEY_SCREEN, pref.getString(KEY_SCREEN , null));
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
        // This also resets isFIRSTUserLoggedIn to its false default.
        editor.commit();
    }



}
