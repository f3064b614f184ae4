/*
 * Parses one page of the user's conversation messages. getResult first passes the whole response
 * to fromBaseJson, then parses result unless ret_code is "-1". fromJson reads have_next and turns
 * each object of the message array into a ContactNew appended to mContentList.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.ContactNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A page of the user's conversations: have_next and the "message" array in mContentList.
 */
public class GetMyNewsRes extends BaseRes
{
    public Object retObject;
    public int have_next ;
    public List<ContactNew> mContentList = new ArrayList<ContactNew>();

    public void getResult(String json) throws Exception {
        try
        {
            // Must run first, because the check and the parse below read ret_code and result; a
            // ret_code of "-1" leaves have_next and mContentList untouched.
            fromBaseJson(json);
            if (!ret_code.equals("-1"))
            {
                fromJson(result);
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a JSON error already rewrapped by fromJson, reaches the
            // caller as a plain Exception carrying the original's toString text.
            throw  new Exception(ex.toString());
        }

    }
    public void fromJson(String json) throws Exception {

        try
        {
            JSONTokener jsonParser = new JSONTokener(json);
            // A top level that is not a JSON object fails this cast, and getResult rewraps that
            // failure as well.
            JSONObject localJsonObject = (JSONObject)jsonParser.nextValue();
            if (localJsonObject.has("have_next"))
            {
                // Set only when the key is present; otherwise it keeps its earlier value, 0 for a
                // fresh object.
                this.have_next = localJsonObject.getInt("have_next");
            }
            if (localJsonObject.has("message"))
            {
                JSONArray localNewList = localJsonObject.getJSONArray("message");
                for (int i = 0; i < localNewList.length(); i++)
                {
                    // Every key is optional, and absent ones leave the field at 0 or null. A
                    // present key that cannot be read as an int throws and stops the parse.
                    ContactNew localContactNew = new ContactNew();
                    JSONObject localNewObject = (JSONObject)localNewList.get(i);
                    if (localNewObject.has("user_id"))
                    {
                        localContactNew.setUser_id(localNewObject.getInt("user_id"));
                    }
                    if (localNewObject.has("user_name"))
                    {
                        localContactNew.setUser_name(localNewObject.getString("user_name"));
                    }
                    if (localNewObject.has("recv_user_id"))
                    {
                        localContactNew.setRecv_user_id(localNewObject.getInt("recv_user_id"));
                    }
                    if (localNewObject.has("recv_user_name"))
                    {
                        localContactNew.setRecv_user_name(localNewObject.getString("recv_user_name"));
                    }
                    if (localNewObject.has("msg_flag"))
                    {
                        localContactNew.setMsg_flag(localNewObject.getInt("msg_flag"));
                    }
                    if (localNewObject.has("info_id"))
                    {
                        localContactNew.setInfo_id(localNewObject.getInt("info_id"));
                    }
                    if (localNewObject.has("content"))
                    {
                        localContactNew.setContent(localNewObject.getString("content"));
                    }
                    if (localNewObject.has("tm"))
                    {
                        localContactNew.setTm(localNewObject.getString("tm"));
                    }
                    // Appends without clearing, so parsing a second page into the same object adds
                    // its messages after the first page's.
                    mContentList.add(localContactNew);
                }
            }

        }
        catch (JSONException ex)
        {
            throw  new Exception(ex.toString());
        }
    }

}
