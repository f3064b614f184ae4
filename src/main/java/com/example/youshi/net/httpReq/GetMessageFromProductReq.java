/*
 * Holds a product id and paging values in private fields, changed only through setters, plus a
 * public coordinate. It flattens all six into name/value pairs in a fixed order.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMessageFromProductReq {
	private int action_code;
	private int product_id;
	private int page_num;
	private int page_size;

	/**
	 * Public and without setters, so code holding the object can reassign lat and lon directly;
	 * getList sends whatever they hold at that moment.
	 */
	public double lat;
	public double lon;
	
	public GetMessageFromProductReq(int action_code, int product_id, int page_num, int page_size,double lat1,double lon1) {
		this.action_code = action_code;
		this.product_id = product_id;
		this.page_num = page_num;
		this.page_size = page_size;
		
		lat = lat1;
		lon = lon1;
	}

	/**
	 * Pairs come out as action_code, product_id, page_num, page_size, lat, lon. For example,
	 * product_id 12, page_num 1, page_size 20 and lat 30 give product_id=12, page_num=1,
	 * page_size=20, lat=30.0.
	 */
	public List<NameValuePair> getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));
		list.add(new BasicNameValuePair("product_id", String
				.valueOf(product_id)));
		list.add(new BasicNameValuePair("page_num", String.valueOf(page_num)));
		list.add(new BasicNameValuePair("page_size", String.valueOf(page_size)));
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

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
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

}
