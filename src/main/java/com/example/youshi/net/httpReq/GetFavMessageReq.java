/*
 * Carries a user id, a page position and a coordinate, and flattens all six values into name/value
 * pairs in a fixed order. The four ints can be changed through public fields or setters before
 * getList is called.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetFavMessageReq {
	public int action_code;
	public int user_id;
	public int page_num;
	public int page_size;

	/**
	 * Set only by the constructor from lat1 and lon1. The class has no setter or getter for them,
	 * so they keep their construction-time values.
	 */
	private double lat;
	private double lon;

	public GetFavMessageReq(int action_code, int user_id, int page_num, int page_size,double lat1,double lon1) {
		this.action_code = action_code;
		this.user_id = user_id;
		this.page_num = page_num;
		this.page_size = page_size;
		
		lat = lat1;
		lon = lon1;
	}

	public List<NameValuePair> getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));
		list.add(new BasicNameValuePair("user_id", String
				.valueOf(user_id)));
		list.add(new BasicNameValuePair("page_num", String.valueOf(page_num)));
		list.add(new BasicNameValuePair("page_size", String.valueOf(page_size)));
		// String.valueOf on a double always prints a decimal point: 31 becomes "31.0" and 31.25
		// becomes "31.25". Magnitudes below 0.001, such as 0.0001, switch to scientific form
		// "1.0E-4".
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

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
