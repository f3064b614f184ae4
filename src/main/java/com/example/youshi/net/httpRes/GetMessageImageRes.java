/*
 * Collects image strings from a server reply. getResult runs the inherited fromBaseJson on the
 * whole reply and then, unless the inherited ret_code equals "-1", runs fromJson on the inherited
 * result string. fromJson takes the "img" value from each object in the "info_image" array and
 * appends it to mImageUrlList.
 */
package com.example.youshi.net.httpRes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetMessageImageRes extends BaseRes
{
    public Object retObject;
    /**
     * fromJson only appends here, so a second parse adds to the strings already held.
     */
    public List<String> mImageUrlList = new ArrayList<String>();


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
            // Without this key, no error is raised and the list stays as it was.
            if (localJsonObject.has("info_image"))
            {
                JSONArray localImageUrlList = localJsonObject.getJSONArray("info_image");
                for (int i = 0; i < localImageUrlList.length(); i++)
                {
                    // Each element must be a JSON object, or the cast throws ClassCastException,
                    // which getResult rewraps.
                    JSONObject localImageObject = (JSONObject)localImageUrlList.get(i);
                    // Elements without "img" are skipped. For example, three elements where one
                    // lacks the key add two strings.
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
