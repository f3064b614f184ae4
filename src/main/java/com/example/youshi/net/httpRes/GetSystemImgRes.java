/*
 * Turns a reply into a list of image URLs. getResult lets the inherited fromBaseJson read the
 * envelope, then, unless ret_code is "-1", passes the result text to fromJson, which appends the
 * "img" of each "msg_image" entry to mImageUrlList. Any failure comes out as a plain Exception
 * carrying the original's text.
 */
package com.example.youshi.net.httpRes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Collects the "img" string of each "msg_image" entry of a system message into mImageUrlList.
 */
public class GetSystemImgRes extends BaseRes
{
    public Object retObject;
    public List<String> mImageUrlList = new ArrayList<String>();


    public void getResult(String json) throws Exception {
        try
        {
            fromBaseJson(json);
            // With ret_code "-1" the result text is never parsed, and mImageUrlList stays as it
            // was.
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
            if (localJsonObject.has("msg_image"))
            {
                JSONArray localImageUrlList = localJsonObject.getJSONArray("msg_image");
                // Entries without "img" are skipped, so the list can be shorter than the array;
                // the list is only appended to, never cleared.
                for (int i = 0; i < localImageUrlList.length(); i++)
                {
                    JSONObject localImageObject = (JSONObject)localImageUrlList.get(i);
                    if (localImageObject.has("img"))
                    {
                        mImageUrlList.add(localImageObject.getString("img"));
                    }
                }

            }

        }
        catch (JSONException ex)
        {
            throw  new Exception(ex.toString());
        }
    }
}
