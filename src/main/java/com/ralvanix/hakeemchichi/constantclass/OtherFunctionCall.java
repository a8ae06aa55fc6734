/*
 * Static helpers for forms and identity: a password hash as lower-case hex, regex checks of email
 * and mobile numbers, a per-device guest id, and a readable dump of a Bundle.
 */
package com.ralvanix.hakeemchichi.constantclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

public class OtherFunctionCall {

    /* lower-case hex MD5 of the password; "" for an empty password */
    public static String computeMD5Hash(String password, Context context) {
        if (password == null || password.equals("")) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // %02x pads each byte to two digits, and a negative byte such as -1 prints as
                // "ff", so the 16-byte digest always becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isEmailValid(String email, Context context) {
        return email != null && email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+");
    }

    public static boolean isMobileValid(String mobile, Context context) {
        // Exactly ten digits with nothing else: "9876543210" passes, while "+919876543210" or a
        // number with spaces fails.
        return mobile != null && mobile.matches("[0-9]{10}");
    }

    /* the guest id: ANDROID_ID, or else a random id kept in "DevicePref" */
    public static String deviceid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.equals("")) {
            return id;
        }
        SharedPreferences pref = context.getSharedPreferences("DevicePref", Context.MODE_PRIVATE);
        id = pref.getString("DEVICEID", "");
        // The fallback id is generated once and saved with commit, so later calls return the same
        // 32-character hex id.
        if (id.equals("")) {
            id = UUID.randomUUID().toString().replace("-", "");
            pref.edit().putString("DEVICEID", id).commit();
        }
        return id;
    }

    public static String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        String string = "Bundle{";
        for (String key : bundle.keySet()) {
            // Each value is added through its string form, as key=value followed by a semicolon.
            string += " " + key + "=" + bundle.get(key) + ";";
        }
        return string + " }";
    }
}
