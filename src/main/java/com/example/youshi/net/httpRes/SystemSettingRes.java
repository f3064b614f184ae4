package com.example.youshi.net.httpRes;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads system settings. getResult parses the envelope through fromBaseJson and, unless ret_code
 * is "-1", fromJson copies two integers from the payload's "sys_setting" object into public
 * fields.
 */
public class SystemSettingRes extends BaseRes {

    /**
     * Both settings stay 0 when "sys_setting" or their own keys are absent, or when the parse is
     * skipped.
     */
    public int ad_all_show;
    public int day_of_score;

    private Object retObject;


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

            JSONObject localJSONObject = (JSONObject) jsonParser.nextValue();

            if (localJSONObject.has("sys_setting")) {
                JSONObject localSysObject = localJSONObject.getJSONObject("sys_setting");

                if (localSysObject.has("ad_all_show")) {
                    ad_all_show = localSysObject.getInt("ad_all_show");
                }

                if (localSysObject.has("day_of_score")) {
                    day_of_score = localSysObject.getInt("day_of_score");
                }
            }
        } catch (JSONException ex) {
            throw new Exception(ex.toString());
        }

    }
}
