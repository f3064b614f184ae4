/*
 * Turns a server reply into a list of ContactNew entries plus a have_next number. getResult gives
 * the whole reply to the inherited fromBaseJson. Unless the inherited ret_code equals "-1", it
 * then passes the inherited result string to fromJson. fromJson reads the "message" array and
 * copies each element's known keys into a new ContactNew. Callers read have_next and
 * mContactNewList after getResult returns.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.ContactNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetContactNewDetailRes extends BaseRes
{
    public Object retObject;
    /**
     * This is assigned only when the key is present, so it stays 0 on a new instance when the key
     * is missing or ret_code is "-1".
     */
    public int have_next ;
    /**
     * fromJson only appends to this list, so parsing a second reply on the same instance adds to
     * the entries already held.
     */
    public List<ContactNew> mContactNewList = new ArrayList<ContactNew>();
    public void getResult(String json) throws Exception {
        try
        {
            fromBaseJson(json);
            // Only the exact string "-1" skips parsing, and any other code, such as "0", goes on
            // to fromJson.
            if (!ret_code.equals("-1"))
            {
                fromJson(result);
            }
        }
        catch (Exception ex)
        {
            // A failure from any step, including a ClassCastException or a JSONException from
            // fromJson, reaches the caller as a plain Exception that carries only the original's
            // toString text.
            throw  new Exception(ex.toString());
        }

    }
    public void fromJson(String json) throws Exception {

        try
        {
            JSONTokener jsonParser = new JSONTokener(json);
            // The cast assumes result holds a JSON object. An array or a bare value throws
            // ClassCastException, which the JSONException handler below does not catch, so
            // getResult rewraps it.
            JSONObject localJsonObject = (JSONObject)jsonParser.nextValue();
            if (localJsonObject.has("have_next"))
            {
                this.have_next = localJsonObject.getInt("have_next");
            }
            if (localJsonObject.has("message"))
            {
                JSONArray localNewList = localJsonObject.getJSONArray("message");
                for (int i = 0; i < localNewList.length(); i++)
                {
                    ContactNew localContactNew = new ContactNew();
                    JSONObject localNewObject = (JSONObject)localNewList.get(i);
                    // Each key is optional on its own: a missing key leaves that ContactNew field
                    // at its default, while a value of the wrong type makes getInt or getString
                    // throw.
                    if (localNewObject.has("user_id"))
                    {
                        localContactNew.setUser_id(localNewObject.getInt("user_id"));
                    }
                    if (localNewObject.has("user_name"))
                    {
                        localContactNew.setUser_name(localNewObject.getString("user_name"));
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
                    // Entries are added in array order. A failure partway through leaves the
                    // earlier entries in the list.
                    mContactNewList.add(localContactNew);
                }
            }

        }
        catch (JSONException ex)
        {
            throw  new Exception(ex.toString());
        }
    }

}
