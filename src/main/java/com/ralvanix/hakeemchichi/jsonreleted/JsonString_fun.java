/*
 * Fetches a URL with a plain GET and returns the response body as text, or "" after printing the
 * stack trace of any failure. JSONObject_Fun passes this text straight to new JSONObject. An empty
 * result therefore fails to parse there and turns into its null, so a caller of either class sees
 * one failure signal.
 */
package com.ralvanix.hakeemchichi.jsonreleted;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonString_fun {

    /* GET of url; the body as text, or "" on any failure */
    public String makeHttpRequest(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // getInputStream throws for HTTP error statuses, which sends those responses to the
            // catch and the "" result rather than returning the error body.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets a single \n back; for example
                // the lines { and } become "{\n}\n", with a trailing newline.
                body.append(line).append("\n");
            }
            reader.close();
            return body.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
