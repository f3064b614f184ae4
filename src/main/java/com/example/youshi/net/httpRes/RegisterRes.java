/*
 * Handles a registration reply. getResult reads the envelope through fromBaseJson and, unless
 * ret_code is "-1", fromJson takes the top-level "id" from the stored result payload.
 */
package com.example.youshi.net.httpRes;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RegisterRes extends BaseRes {

    /**
     * Stays 0 when the reply has no "id" or ret_code is "-1".
     */
    public int id;
    public Object retObject;



    @Override
    public void getResult(String result) throws Exception {
        try {
            fromBaseJson(result);

            if(!ret_code.equals("-1")){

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

            if (localJsonObject.has("id")){
                id = localJsonObject.getInt("id");
            }

        } catch (JSONException e) {
            throw new Exception(e.toString());

        }
    }
}
