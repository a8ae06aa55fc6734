package com.ralvanix.hakeemchichi.usersessionmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralvanix.hakeemchichi.activitymain.LoginActivity;

import java.util.HashMap;

/**
 * Login state and profile are kept in "AndroidExamplePref". KEY_DEVICETOKEN matches
 * TokenSessionManager's key but lives in a different file, so the two values are independent.
 */
public class UserSessionManager {
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREFER_NAME = "AndroidExamplePref";

    // All Shared Preferences Keys
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";

    // make variable public to access from outside
    public static final String KEY_LOGINID="LOGINID";
    public static final String KEY_LOGINEMAIL="LOGINEMAIL";
    public static final String KEY_LOGINDATE="LOGINREGISTERED_DATE";
    public static final String KEY_LOGIN_NAME="LOGINNAME";
    public static final String KEY_LOGIN_CONTACTNO="LOGINCONTACTNO";
    public static final String KEY_DEVICETOKEN="DEVICETOKENID";


    // Constructor
    public UserSessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // One editor is shared by all methods, and commit writes synchronously to storage.
        editor = pref.edit();
    }


    public boolean isUserLoggedIn(){
        return pref.getBoolean(IS_USER_LOGIN, false);
    }




    /**
     * Exceptions are only printed, so the caller gets no signal if the save failed.
     */
    public void createUserLoginSession(String loginid, String loginemail, String name,String date,String mobileno){
        try {
            editor.putBoolean(IS_USER_LOGIN, true);

            editor.putString(KEY_LOGINID, loginid);

            editor.putString(KEY_LOGINEMAIL, loginemail);

            editor.putString(KEY_LOGIN_NAME, name);

            editor.putString(KEY_LOGINDATE, date);
            editor.putString(KEY_LOGIN_CONTACTNO, mobileno);
            // commit changes
            editor.commit();
        }catch (Exception e)
        {e.printStackTrace();}
    }

    /**
     * Stores the device id while forcing the logged-in flag to false; any profile values already
     * stored are kept.
     */
    public void createUserLoginSessionDevice(String deviceid){
        editor.putBoolean(IS_USER_LOGIN, false);

        editor.putString(KEY_DEVICETOKEN, deviceid);
        // commit changes
        editor.commit();
    }

    /**
     * Redirect to the login screen if the user is not logged in
     * */
    public void checkLogin(){
        // Check login status
        if(!this.isUserLoggedIn()){

            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);

            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
        }

    }

    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){

        //Use hashmap to return the stored user details
        HashMap<String, String> user = new HashMap<String, String>();
        // Contact number and device token are not included; read them with get_single_pref_data.
        user.put(KEY_LOGINID, pref.getString(KEY_LOGINID , null));
        user.put(KEY_LOGINEMAIL, pref.getString(KEY_LOGINEMAIL , null));
        user.put(KEY_LOGIN_NAME, pref.getString(KEY_LOGIN_NAME , null));
        user.put(KEY_LOGINDATE, pref.getString(KEY_LOGINDATE , null));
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
        // Removes the device token too, since it is kept in the same file.
        editor.commit();
    }


    /**
     * Flips only the flag, so the stored profile values stay readable through getUserDetails.
     */
    public void createFaulseSession(){
        editor.putBoolean(IS_USER_LOGIN, false);
        // commit changes
        editor.commit();
    }

    /**
     * KEY_LOGINDATE keeps its earlier value, since only the id, email, name and contact number are
     * rewritten.
     */
    public void EditUserLoginSession(String loginid, String name,String email,String contactno){
        editor.putBoolean(IS_USER_LOGIN, true);

        editor.putString(KEY_LOGINID, loginid);
        editor.putString(KEY_LOGINEMAIL, email);
        editor.putString(KEY_LOGIN_NAME, name);
        editor.putString(KEY_LOGIN_CONTACTNO, contactno);
        // commit changes
        editor.commit();
    }

}
