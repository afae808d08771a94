/*
 * Builds request URLs and runs one HTTP request whose whole body is parsed as a single JSON
 * object. genURLByParams makes the URL that httpRequest then opens, and httpRequest returns null
 * instead of throwing, so callers test its result for null.
 */
package com.ralveria.utils;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    private static final String TAG = "xlh*HttpUtil";

    /**
     * Appends the params as a query string, each value URL-encoded.
     */
    public static String genURLByParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        // A URL that already has a query gets its first param after "&", so "/list?x=1" with {gid:
        // "7"} becomes "/list?x=1&gid=7".
        String sep = url.contains("?") ? "&" : "?";
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are encoded; keys go in as given, in the map's iteration order. If
                // encoding throws, the params appended so far are kept and the rest are dropped.
                sb.append(sep).append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                sep = "&";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * method 0 is GET, anything else POST; timeout is in milliseconds for both connect and read.
     * Returns the reply as JSON, or null on any failure.
     */
    public static JSONObject httpRequest(String url, int method, int timeout) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod(method == 0 ? "GET" : "POST");
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setUseCaches(false);
            // getResponseCode sends the request, and any status but 200, other 2xx codes included,
            // gives null.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "httpRequest code=" + con.getResponseCode());
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined with no separator, which JSON parsing tolerates. A body that is not
            // a JSON object makes the constructor throw, and the method then returns null.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            Log.e(TAG, "httpRequest error=" + e);
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
