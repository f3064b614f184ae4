/*
 * Holds the product, paging and position of a company lookup, and getList turns them into form
 * pairs for MyHttpClient.parameterInUrl.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCompanyFromProductReq {
    private int action_code;
    private int page_num;

    private int page_size;
    private double lat;
    private double lon;

    private int product_id;

    /**
     * Argument order is action code, product id, page number, page size, lat, lon, the same order
     * getList writes them in.
     */
    public GetCompanyFromProductReq(int action_code, int product_id,
            int page_num, int page_size, double lat, double lon) {
        this.action_code = action_code;
        this.product_id = product_id;
        this.page_num = page_num;
        this.page_size = page_size;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * The doubles pass through String.valueOf, so 31.5 becomes "31.5" while 0.0001 becomes
     * "1.0E-4".
     */
    public List<NameValuePair> getList() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("action_code", String
                .valueOf(action_code)));
        list.add(new BasicNameValuePair("product_id", String
                .valueOf(product_id)));
        list.add(new BasicNameValuePair("page_num", String.valueOf(page_num)));
        list.add(new BasicNameValuePair("page_size", String
                .valueOf(page_size)));
        list.add(new BasicNameValuePair("lat", String.valueOf(lat)));
        list.add(new BasicNameValuePair("lon", String.valueOf(lon)));
        return list;
    }

    /**
     * Only action_code and product_id have accessors. Paging and coordinates are private with
     * none, so they are fixed once constructed.
     */
    public int getAction_code() {
        return action_code;
    }

    public void setAction_code(int action_code) {
        this.action_code = action_code;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

}
