/*
 * Holds the action code and info id of a single request and turns them into form pairs through
 * getList.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteMessageReq {
    public int action_code;
    public int info_id;

    public DeleteMessageReq(int action_code, int info_id) {
        this.action_code = action_code;
        this.info_id = info_id;
    }

    /**
     * Each number is written in decimal, so action 3 and info 7 are joined by parameterInUrl as
     * "action_code=3&info_id=7".
     */
    public List<NameValuePair> getList() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("action_code", String
                .valueOf(action_code)));
        list.add(new BasicNameValuePair("info_id", String.valueOf(info_id)));
        return list;
    }

    public int getAction_code() {
        return action_code;
    }

    public void setAction_code(int action_code) {
        this.action_code = action_code;
    }

}
