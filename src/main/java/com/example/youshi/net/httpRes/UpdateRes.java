/*
 * Reads update details. getResult parses the envelope through fromBaseJson and, unless ret_code is
 * "-1", fromJson copies the version code, download URL and info text from the payload's
 * "app_update" object.
 */
package com.example.youshi.net.httpRes;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateRes extends BaseRes {
    /**
     * Starts as an empty string, so when the key is missing callers read "" rather than null.
     */
    public String update_url = "";
    public String update_info = "";
    /**
     * Unlike the two fields above, this stays null when absent.
     */
    public String version_code;
    public Object retObject;

    @Override
    public void getResult(String result) throws Exception {
        try {
            fromBaseJson(result);

            if (!ret_code.equals("-1")) {
                fromJson(this.result);
            }

        } catch (Exception e) {
            throw new Exception(e.toString());
        }
    }

    @Override
    public void fromJson(String result) throws Exception {
        try {
            JSONTokener jsonParser = new JSONTokener(result);

            JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();

            if (localJsonObject.has("app_update")) {
                JSONObject localUpdateObject = localJsonObject.getJSONObject("app_update");

                if (localUpdateObject.has("version_code")) {
                    version_code = localUpdateObject.getString("version_code");
                }

                if (localUpdateObject.has("update_url")) {
                    update_url = localUpdateObject.getString("update_url");
                }

                if (localUpdateObject.has("update_info")) {
                    update_info = localUpdateObject.getString("update_info");
                }

            }
        } catch (JSONException ex) {
            throw new Exception(ex.toString());
        }
    }
}
