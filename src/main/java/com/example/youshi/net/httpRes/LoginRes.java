/*
 * Turns a login reply into a UserInfo. getResult lets fromBaseJson read the common envelope and,
 * unless ret_code is "-1", passes the envelope's stored result payload to fromJson. fromJson
 * copies each attribute found under "app_user" into app_user. Any failure reaches the caller as a
 * plain Exception carrying the original's toString text.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginRes extends BaseRes {

    /**
     * Created eagerly, so callers never see null; keys missing from the reply, or a skipped parse,
     * leave UserInfo's own defaults in place.
     */
    public UserInfo app_user = new UserInfo();

    public Object retObject;



    @Override
    public void getResult(String result) throws Exception {

        try {
            fromBaseJson(result);

            if(!ret_code.equals("-1")){

                // Passes the field this.result, not the parameter that shadows it, so fromJson
                // sees only the payload left by fromBaseJson.
                fromJson(this.result);

            }

        } catch (Exception e) {

            // Rewrapping keeps only toString (class name plus message) and drops the original
            // stack trace and cause.
            throw new Exception(e.toString());

        }

    }

    @Override
    public void fromJson(String result) throws Exception {
        try {

            JSONTokener jsonParser = new JSONTokener(result);

            // A top-level value that is not an object makes this cast throw ClassCastException,
            // which this method does not catch but getResult rewraps.
            JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();

            if (localJsonObject.has("app_user")) {

                JSONObject appUserObject = localJsonObject.getJSONObject("app_user");

                if (appUserObject.has("id")) {
                    app_user.setId(appUserObject.getInt("id"));
                }

                if (appUserObject.has("user_name")) {
                    app_user.setUser_name(appUserObject.getString("user_name"));
                }

                if (appUserObject.has("contactor")) {
                    app_user.setContactor(appUserObject.getString("contactor"));
                }

                if (appUserObject.has("right_flag")) {
                    app_user.setRight_flag(appUserObject.getInt("right_flag"));
                }

                if (appUserObject.has("tel")) {
                    app_user.setTel(appUserObject.getString("tel"));
                }

                if (appUserObject.has("company")) {
                    app_user.setCompany(appUserObject.getString("company"));
                }

                if (appUserObject.has("addr")) {
                    app_user.setAddr(appUserObject.getString("addr"));
                }

                if (appUserObject.has("lat")) {
                    app_user.setLat(appUserObject.getDouble("lat"));
                }

                if (appUserObject.has("lon")) {
                    app_user.setLon(appUserObject.getDouble("lon"));
                }

                if (appUserObject.has("img")) {
                    app_user.setImg(appUserObject.getString("img"));
                }

                if (appUserObject.has("score")) {
                    app_user.setScore(appUserObject.getInt("score"));
                }

                if(appUserObject.has("user_type")){
                    // The "user_type" key is stored through setUse_type.
                    app_user.setUse_type(appUserObject.getInt("user_type"));
                }
            }

        } catch (JSONException e) {
            // A present key with a value of the wrong type makes its get call throw, leaving later
            // fields unset.
            throw new Exception(e.toString());

        }
    }
}
