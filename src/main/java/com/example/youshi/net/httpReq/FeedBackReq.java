/*
 * Holds a feedback text and a contact string with the action code, and getList turns them into
 * form pairs for MyHttpClient.parameterInUrl.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedBackReq {
    public int action_code;
    public String content;
    public String contact;

    public FeedBackReq(int action_code, String content, String contact) {
        this.action_code = action_code;
        this.content = content;
        this.contact = contact;
    }

    /**
     * content and contact go into the pairs unchanged. Encoding happens only when parameterInUrl
     * joins them, so "hi there" is sent as "hi+there".
     */
    public List<NameValuePair> getList() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("action_code", String
                .valueOf(action_code)));
        // Only action_code is converted with String.valueOf; the two text fields are passed
        // through as given.
        list.add(new BasicNameValuePair("content", content));
        list.add(new BasicNameValuePair("contact", contact));
        return list;
    }

    public int getAction_code() {
        return action_code;
    }

    public void setAction_code(int action_code) {
        this.action_code = action_code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

}
