/*
 * Builds a JSON request body that carries the version code given at construction.
 */
package com.example.youshi.net.httpReq;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMessageReq {
    private int actionCode;
    private int versionCode;

    public AppMessageReq(int versionCode) {
        this.versionCode = versionCode;
    }

    public String toJson() throws Exception {
        try {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("actionCode", "");
            mJSONObject.put("version", "");
            // versionCode is stored as a JSON number, not as text.
            mJSONObject.put("versionCode", versionCode);

            return mJSONObject.toString();

        } catch (JSONException e) {
            // A JSONException comes out as a plain Exception whose message is the original's
            // toString().
            throw new Exception(e.toString());
        }
    }
}
