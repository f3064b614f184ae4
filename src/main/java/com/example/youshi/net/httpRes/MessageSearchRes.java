/*
 * Parses one page of product-message search results. getResult reads the common envelope through
 * fromBaseJson and, unless ret_code is "-1", hands the stored result payload to fromJson. fromJson
 * records have_next and turns each object in the "info" array into a ProductMessage appended to
 * mMessageList. The list belongs to the instance and is never cleared, so each instance should
 * parse only one response.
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

public class MessageSearchRes extends BaseRes{


    /**
     * Stays 0 when the payload has no "have_next" key or the parse is skipped.
     */
    public int have_next;
    /**
     * Filled in array order; if parsing fails partway, the items added before the failure stay in
     * the list.
     */
    public List<ProductMessage> mMessageList = new ArrayList<ProductMessage>();

    public Object retObject;



    @Override
    public void getResult(String result) throws Exception {

        try {
            fromBaseJson(result);

            if(!ret_code.equals("-1")){

                // Uses the field this.result, set by the envelope parse, rather than the parameter
                // that shadows it.
                fromJson(this.result);

            }

        } catch (Exception e) {

            // Besides JSON errors, this catches a ClassCastException from a non-object value and a
            // StringIndexOutOfBoundsException from a "time" string shorter than 10 characters.
            // Each is rewrapped with only its toString text, dropping the stack trace and cause.
            throw new Exception(e.toString());

        }

    }

    @Override
    public void fromJson(String result) throws Exception {
        try {

            JSONTokener jsonParser = new JSONTokener(result);

            JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();

            if (localJsonObject.has("have_next"))
                have_next = localJsonObject.getInt("have_next");

            if (localJsonObject.has("info")) {

                JSONArray localMessageList = localJsonObject.getJSONArray("info");

                for (int i = 0; i < localMessageList.length(); i++) {

                    ProductMessage localMessage = new ProductMessage();

                    // A non-object array element makes this cast throw ClassCastException, which
                    // bypasses this method's catch and is rewrapped in getResult.
                    JSONObject localMessageObject = (JSONObject) localMessageList.get(i);

                    if (localMessageObject.has("id"))
                        localMessage.setId(localMessageObject.getInt("id"));

                    if(localMessageObject.has("user_id"))
                        localMessage.setUser_id(localMessageObject.getInt("user_id"));

                    if(localMessageObject.has("other_name"))
                        localMessage.setOther_name(localMessageObject.getString("other_name"));

                    if (localMessageObject.has("push_flag"))
                        localMessage.setPush_flag(localMessageObject.getInt("push_flag"));

                    if (localMessageObject.has("top_flag"))
                        localMessage.setTop_flag(localMessageObject.getInt("top_flag"));

                    if (localMessageObject.has("title"))
                        localMessage.setTitle(localMessageObject.getString("title"));

                    if (localMessageObject.has("content"))
                        localMessage.setContent(localMessageObject.getString("content"));

                    if (localMessageObject.has("contactor"))
                        localMessage.setContactor(localMessageObject.getString("contactor"));

                    if (localMessageObject.has("tel"))
                        localMessage.setTel(localMessageObject.getString("tel"));


                    // keep only the date part of the timestamp
                    if (localMessageObject.has("time"))
                        localMessage.setTime(localMessageObject.getString("time").substring(0, 10));

                    if (localMessageObject.has("lat"))
                        localMessage.setLat(localMessageObject.getDouble("lat"));

                    if (localMessageObject.has("lon"))
                        localMessage.setLon(localMessageObject.getDouble("lon"));


                    if (localMessageObject.has("addr"))
                        localMessage.setAddr(localMessageObject.getString("addr"));

                    if (localMessageObject.has("collect_count"))
                        localMessage.setCollect_count(localMessageObject.getInt("collect_count"));

                    if (localMessageObject.has("img"))
                        localMessage.setImg(localMessageObject.getString("img"));

                    // The raw double is not stored; setDistance receives whatever
                    // Utils.getDecimalFormat returns for it.
                    if (localMessageObject.has("distance"))
                        localMessage.setDistance(Utils.getDecimalFormat(localMessageObject.getDouble("distance")));


                    // Added only after all keys are copied, so a failure inside an element never
                    // leaves a half-filled message in the list.
                    mMessageList.add(localMessage);

                }
            }

        } catch (JSONException e) {
            // A present key holding a value of the wrong type makes its get call throw, which
            // stops the loop and skips the remaining elements.
            throw new Exception(e.toString());

        }
    }
}
