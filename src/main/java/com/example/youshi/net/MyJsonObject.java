/*
 * Reads one key from a JSONObject and returns a fixed default when the key is absent: -2 for int,
 * 0.0 for double and "" for string. Numbers are fetched as text and then parsed.
 */
package com.example.youshi.net;

import com.example.youshi.manager.ReleaseManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonObject {
    public static int getInt(JSONObject json, String key) throws JSONException {
        if (json.has(key)) {

            String value = json.getString(key);
            ReleaseManager.printLog(key + ":", value);
            // Text that is not a whole decimal number, such as "3.5", makes Integer.valueOf throw
            // NumberFormatException to the caller.
            return Integer.valueOf(value);
        } else {

            // -2 marks a missing key, so a real value of -2 cannot be told apart from it.
            return -2;
        }

    }

    public static double getDouble(JSONObject json, String key)
            throws JSONException {
        if (json.has(key)) {
            String value = json.getString(key);
            // Double.valueOf accepts forms such as "3.5" and "1e3"; other text throws
            // NumberFormatException.
            return Double.valueOf(value);

        } else {
            return 0.0;
        }

    }

    public static String getString(JSONObject json, String key)
            throws JSONException {
        if (json.has(key)) {
            return json.getString(key);
        } else {
            return "";
        }

    }
}
