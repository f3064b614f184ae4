/*
 * Reads one integer flag from a server reply. getResult runs the inherited fromBaseJson on the
 * whole reply. Unless ret_code is "-1", it then parses the inherited result string in fromJson.
 * flag is set only if that object has a "flag" key, and otherwise keeps its prior value, which is
 * 0 on a new instance.
 */
package com.example.youshi.net.httpRes;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetContactNewTipRes extends BaseRes
{
    public Object retObject;
    public int flag ;

    public void getResult(String json) throws Exception {
        try
        {
            fromBaseJson(json);
            if (!ret_code.equals("-1"))
            {
                fromJson(result);
            }
        }
        catch (Exception ex)
        {
            throw  new Exception(ex.toString());
        }

    }
    public void fromJson(String json) throws Exception {

        try
        {
            JSONTokener jsonParser = new JSONTokener(json);
            JSONObject localJsonObject = (JSONObject)jsonParser.nextValue();
            if (localJsonObject.has("flag"))
            {
                this.flag = localJsonObject.getInt("flag");
            }

        }
        catch (JSONException ex)
        {
           throw  new Exception(ex.toString());
        }
    }
}
