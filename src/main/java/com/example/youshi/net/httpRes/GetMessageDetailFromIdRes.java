/*
 * Fills a single ProductMessage from a server reply. getResult runs the inherited fromBaseJson on
 * the whole reply and then, unless the inherited ret_code equals "-1", runs fromJson on the
 * inherited result string. Unlike the list parsers in this package, fromJson reads "info" as one
 * JSON object. It copies each present key into mMessage, keeps "time" whole and reads no
 * "distance".
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.ProductMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetMessageDetailFromIdRes extends BaseRes {
    public Object retObject;
    /**
     * Created along with the instance and filled in place, so callers can read it even when
     * nothing was parsed. Fields with no matching key keep whatever they held before.
     */
    public ProductMessage mMessage = new ProductMessage();
    public void getResult(String json) throws Exception {
        try
        {
            fromBaseJson(json);
            // When ret_code is exactly "-1", fromJson is skipped and mMessage is left untouched.
            if (!ret_code.equals("-1"))
            {
                fromJson(result);
            }
        }
        catch (Exception ex)
        {
            // Any failure below, JSON or otherwise, reaches the caller as a plain Exception
            // carrying only the original's toString text.
            throw  new Exception(ex.toString());
        }

    }
    public void fromJson(String json) throws Exception
    {
        try
        {
            JSONTokener jsonParser = new JSONTokener(json);
            // The result string must be a JSON object. Any other value type throws
            // ClassCastException, which the handler below does not catch, so getResult rewraps it.
            JSONObject localJsonObject = (JSONObject)jsonParser.nextValue();
            // A reply without "info" is not an error. mMessage simply keeps its current values.
            if (localJsonObject.has("info"))
            {
                // getJSONObject throws JSONException if "info" holds an array or any non-object
                // value.
                JSONObject localMessageJSONObject = localJsonObject.getJSONObject("info");
                // Each key is optional. A value of the wrong type makes getInt, getString or
                // getDouble throw, and any keys already copied stay set on mMessage.
                if (localMessageJSONObject.has("id"))
                {
                    mMessage.setId(localMessageJSONObject.getInt("id"));
                }
                if (localMessageJSONObject.has("user_id"))
                {
                    mMessage.setUser_id(localMessageJSONObject.getInt("user_id"));
                }
                if (localMessageJSONObject.has("other_name"))
                {
                    mMessage.setOther_name(localMessageJSONObject.getString("other_name"));
                }
                if (localMessageJSONObject.has("push_flag"))
                {
                    mMessage.setPush_flag(localMessageJSONObject.getInt("push_flag"));
                }
                if (localMessageJSONObject.has("top_flag"))
                {
                    mMessage.setTop_flag(localMessageJSONObject.getInt("top_flag"));
                }
                if (localMessageJSONObject.has("title"))
                {
                    mMessage.setTitle(localMessageJSONObject.getString("title"));
                }
                if (localMessageJSONObject.has("content"))
                {
                    mMessage.setContent(localMessageJSONObject.getString("content"));
                }
                if (localMessageJSONObject.has("contactor"))
                {
                    mMessage.setContactor(localMessageJSONObject.getString("contactor"));
                }
                if (localMessageJSONObject.has("tel"))
                {
                    mMessage.setTel(localMessageJSONObject.getString("tel"));
                }
                if (localMessageJSONObject.has("time"))
                {
                    // The full time string is stored as received, with no trimming or cutting to
                    // ten characters.
                    mMessage.setTime(localMessageJSONObject.getString("time"));
                }
                if (localMessageJSONObject.has("lat"))
                {
                    mMessage.setLat(localMessageJSONObject.getDouble("lat"));
                }
                if (localMessageJSONObject.has("lon"))
                {
                    mMessage.setLon(localMessageJSONObject.getDouble("lon"));
                }
                if (localMessageJSONObject.has("addr"))
                {
                    mMessage.setAddr(localMessageJSONObject.getString("addr"));
                }
                if (localMessageJSONObject.has("collect_count"))
                {
                    mMessage.setCollect_count(localMessageJSONObject.getInt("collect_count"));
                }
                if (localMessageJSONObject.has("img"))
                {
                    mMessage.setImg(localMessageJSONObject.getString("img"));
                }
            }
        }
        catch (JSONException ex)
        {
            throw  new Exception(ex.toString());
        }
    }
}
