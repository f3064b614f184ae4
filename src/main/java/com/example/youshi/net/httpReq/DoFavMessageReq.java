/*
 * Holds the action code, user id and info id of a single request, and getList turns them into form
 * pairs for MyHttpClient.parameterInUrl.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DoFavMessageReq {
    public int action_code;
    public int info_id;
    public int user_id;

    /**
     * Argument order is action code, user id, info id, so a caller that passes info before user
     * swaps the two ids without any error.
     */
    public DoFavMessageReq(int action_code, int user_id, int info_id) {
        this.action_code = action_code;
        this.user_id = user_id;
        this.info_id = info_id;
    }

    /**
     * Builds a fresh list on every call. Action 4, user 5 and info 9 become
     * "action_code=4&user_id=5&info_id=9" once joined.
     */
    public List<NameValuePair> getList() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("action_code", String
                .valueOf(action_code)));
        list.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
        list.add(new BasicNameValuePair("info_id", String.valueOf(info_id)));
        return list;
    }

    public int getAction_code() {
        return action_code;
    }

    public void setAction_code(int action_code) {
        this.action_code = action_code;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

}
