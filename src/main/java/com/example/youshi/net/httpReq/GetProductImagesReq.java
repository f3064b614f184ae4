/*
 * Wraps an action code and a product id in private fields that are changed through setters. It
 * emits them as two name/value pairs, action_code then product_id.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetProductImagesReq {
	private int action_code;
	private int product_id;

	public GetProductImagesReq(int action_code, int product_id) {
		this.action_code = action_code;
		this.product_id = product_id;
	}

	/**
	 * Each int becomes its decimal text; product_id 305 gives product_id=305.
	 */
	public List<NameValuePair> getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));
		list.add(new BasicNameValuePair("product_id", String
				.valueOf(product_id)));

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

}
