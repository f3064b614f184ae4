/*
 * Reads a list of MessageCategory entries from a server reply. getResult runs the inherited
 * fromBaseJson on the whole reply and then, unless ret_code is "-1", runs fromJson on the
 * inherited result string. fromJson turns each element of the "info_class" array into a
 * MessageCategory holding an id and a name.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.MessageCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetMessageCategoryRes extends BaseRes
{
    public Object retObject;
    /**
     * fromJson only appends to this list, so a second parse on the same instance keeps the earlier
     * categories.
     */
    public List<MessageCategory> mMessageCategoryList = new ArrayList<MessageCategory>();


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
            // If the key is absent, no error is raised and the list stays as it was.
            if (localJsonObject.has("info_class"))
            {
                JSONArray localMessageCategoryList = localJsonObject.getJSONArray("info_class");
                for (int i = 0; i < localMessageCategoryList.length(); i++)
                {
                    MessageCategory localMessageCategory = new MessageCategory();
                    // Each element must be a JSON object, or the cast throws ClassCastException.
                    // That exception is not a JSONException, so it escapes to getResult.
                    JSONObject localMessageCategoryObject = (JSONObject)localMessageCategoryList.get(i);
                    // A missing "id" or "name" leaves that field at its default, but the category
                    // is still added.
                    if (localMessageCategoryObject.has("id"))
                    {
                        localMessageCategory.setId(localMessageCategoryObject.getInt("id"));
                    }
                    if (localMessageCategoryObject.has("name"))
                    {
                        localMessageCategory.setName(localMessageCategoryObject.getString("name"));
                    }
                    mMessageCategoryList.add(localMessageCategory);
                }

            }

        }
        catch (JSONException ex)
        {
            throw  new Exception(ex.toString());
        }
    }
}
