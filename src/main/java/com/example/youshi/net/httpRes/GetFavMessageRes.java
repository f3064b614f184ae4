/*
 * Builds a list of ProductMessage entries and a have_next number from a server reply. getResult
 * runs the inherited fromBaseJson on the whole reply and then, unless the inherited ret_code
 * equals "-1", runs fromJson on the inherited result string. fromJson walks the "info" array and
 * fills one ProductMessage per element from whichever keys are present. It shortens "time" to its
 * first ten characters and passes "distance" through Utils.getDecimalFormat. Callers read
 * have_next and mMessageList once getResult returns.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.ProductMessage;
import com.example.youshi.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetFavMessageRes extends BaseRes {
    public Object retObject;
    /**
     * Assigned only when the reply carries the key, so it stays 0 on a new instance otherwise.
     */
    public int have_next ;
    /**
     * fromJson only appends, so reusing the instance for a second reply stacks new entries after
     * the old ones.
     */
    public List<ProductMessage> mMessageList = new ArrayList<ProductMessage>();
    public void getResult(String json) throws Exception {
        try
        {
            fromBaseJson(json);
            // Only the exact string "-1" skips fromJson. In that case the list stays as it was and
            // have_next keeps its previous value.
            if (!ret_code.equals("-1"))
            {
                fromJson(result);
            }
        }
        catch (Exception ex)
        {
            // Any exception, including a StringIndexOutOfBoundsException from the time cut or a
            // ClassCastException from a cast, is rethrown as a plain Exception with the original's
            // toString as its message.
            throw  new Exception(ex.toString());
        }

    }
    public void fromJson(String json) throws Exception {
        try
        {
            JSONTokener jsonParser = new JSONTokener(json);
            // The result string must parse to a JSON object. Any other JSON value fails the cast
            // with a ClassCastException, which escapes the JSONException handler here.
            JSONObject localJsonObject = (JSONObject)jsonParser.nextValue();
            if (localJsonObject.has("have_next"))
            {
                this.have_next = localJsonObject.getInt("have_next");
            }
            if (localJsonObject.has("info"))
            {
                JSONArray localMessageList = localJsonObject.getJSONArray("info");
                for (int i = 0; i < localMessageList.length(); i++)
                {
                    ProductMessage localMessage = new ProductMessage();
                    JSONObject localMessageObject = (JSONObject)localMessageList.get(i);
                    // Keys are read one by one. An absent key leaves the ProductMessage field at
                    // its default, and a present value that cannot be read as the requested type
                    // throws JSONException.
                    if (localMessageObject.has("id"))
                    {
                        localMessage.setId(localMessageObject.getInt("id"));
                    }
                    if (localMessageObject.has("user_id"))
                    {
                        localMessage.setUser_id(localMessageObject.getInt("user_id"));
                    }
                    if (localMessageObject.has("other_name"))
                    {
                        localMessage.setOther_name(localMessageObject.getString("other_name"));
                    }
                    if (localMessageObject.has("push_flag"))
                    {
                        localMessage.setPush_flag(localMessageObject.getInt("push_flag"));
                    }
                    if (localMessageObject.has("top_flag"))
                    {
                        localMessage.setTop_flag(localMessageObject.getInt("top_flag"));
                    }
                    if (localMessageObject.has("title"))
                    {
                        localMessage.setTitle(localMessageObject.getString("title"));
                    }
                    if (localMessageObject.has("content"))
                    {
                        localMessage.setContent(localMessageObject.getString("content"));
                    }
                    if (localMessageObject.has("contactor"))
                    {
                        localMessage.setContactor(localMessageObject.getString("contactor"));
                    }
                    if (localMessageObject.has("tel"))
                    {
                        localMessage.setTel(localMessageObject.getString("tel"));
                    }
                    if (localMessageObject.has("time"))
                    {
                        // Only the first ten characters are kept. For example, a 19-character
                        // value keeps characters 0 through 9. A value shorter than ten characters
                        // throws StringIndexOutOfBoundsException and aborts the whole parse.
                        localMessage.setTime(localMessageObject.getString("time").substring(0,10));
                    }
                    if (localMessageObject.has("lat"))
                    {
                        localMessage.setLat(localMessageObject.getDouble("lat"));
                    }
                    if (localMessageObject.has("lon"))
                    {
                        localMessage.setLon(localMessageObject.getDouble("lon"));
                    }
                    if (localMessageObject.has("addr"))
                    {
                        localMessage.setAddr(localMessageObject.getString("addr"));
                    }
                    if (localMessageObject.has("collect_count"))
                    {
                        localMessage.setCollect_count(localMessageObject.getInt("collect_count"));
                    }
                    if (localMessageObject.has("img"))
                    {
                        localMessage.setImg(localMessageObject.getString("img"));
                    }
                    if (localMessageObject.has("distance"))
                    {
                        // The raw double is not stored. Only what Utils.getDecimalFormat returns
                        // for it is set as the distance.
                        localMessage.setDistance(Utils.getDecimalFormat(localMessageObject.getDouble("distance")));
                    }
                    // Elements are added in array order. If a later element fails, the earlier
                    // ones stay in the list.
                    mMessageList.add(localMessage);
                }
            }
        }
        catch (JSONException ex)
        {
            throw  new Exception(ex.toString());
        }
    }
}
