/*
 * Holds only an action code, and getList wraps it as a single form pair.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCompanyCategoryReq {
    /**
     * Public and also settable through setAction_code; either way, the change shows up in the next
     * getList call.
     */
    public int action_code;

    public GetCompanyCategoryReq(int action_code) {
        this.action_code = action_code;

    }

    public List<NameValuePair> getList() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("action_code", String
                .valueOf(action_code)));
        return list;
    }

    public int getAction_code() {
        return action_code;
    }

    public void setAction_code(int action_code) {
        this.action_code = action_code;
    }

}
