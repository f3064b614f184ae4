/*
 * Holds an action code and a company id, and getList turns them into two form pairs.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCompanyFromIdReq {
    private int action_code;
    /**
     * There is no accessor for this field, so it is fixed at construction and leaves the object
     * only through getList.
     */
    private int company_id;

    public GetCompanyFromIdReq(int action_code, int company_id) {
        this.action_code = action_code;
        this.company_id = company_id;

    }

    /**
     * Pairs are ordered action_code then company_id, for example "action_code=8&company_id=12"
     * once joined.
     */
    public List<NameValuePair> getList() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("action_code", String
                .valueOf(action_code)));
        list.add(new BasicNameValuePair("company_id", String
                .valueOf(company_id)));
        return list;
    }

    public int getAction_code() {
        return action_code;
    }

    public void setAction_code(int action_code) {
        this.action_code = action_code;
    }

}
