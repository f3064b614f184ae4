/*
 * Holds the paging, search text and position of a company search, and getList turns them into form
 * pairs that MyHttpClient.parameterInUrl can join into a request body.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompanySearchReq {
    public int action_code;
    public int page_num;
    public int page_size;
    public String key;
    public double lat;
    public double lon;

    /**
     * The name argument is stored in key and sent under "key". Because the fields are public and
     * have setters, they can change between construction and getList.
     */
    public CompanySearchReq(int action_code, String name, int page_num,
            int page_size, double lat, double lon) {
        this.action_code = action_code;
        this.key = name;
        this.page_num = page_num;
        this.page_size = page_size;
        this.lat = lat;
        this.lon = lon;

    }

    /**
     * Pairs come out in the order action_code, key, page_num, page_size, lat, lon. The doubles
     * pass through String.valueOf, so 31.5 becomes "31.5" but 0.0001 becomes "1.0E-4".
     */
    public List<NameValuePair> getList() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("action_code", String
                .valueOf(action_code)));
        list.add(new BasicNameValuePair("key", key));
        list.add(new BasicNameValuePair("page_num", String.valueOf(page_num)));
        list.add(new BasicNameValuePair("page_size", String
                .valueOf(page_size)));
        // lat and lon have no getters or setters; they can only be changed by writing the public
        // fields.
        list.add(new BasicNameValuePair("lat", String.valueOf(lat)));
        list.add(new BasicNameValuePair("lon", String.valueOf(lon)));
        return list;
    }

    public int getAction_code() {
        return action_code;
    }

    public void setAction_code(int action_code) {
        this.action_code = action_code;
    }

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
