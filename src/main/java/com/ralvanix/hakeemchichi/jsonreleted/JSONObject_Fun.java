package com.ralvanix.hakeemchichi.jsonreleted;

import org.json.JSONObject;

public class JSONObject_Fun {

    /* GET of url; the body as a JSONObject, or null on any failure */
    public JSONObject makeHttpRequest(String url) {
        try {
            return new JSONObject(new JsonString_fun().makeHttpRequest(url));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
