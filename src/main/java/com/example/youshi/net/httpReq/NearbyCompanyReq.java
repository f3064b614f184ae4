/*
 * Describes a paged lookup by class id around a latitude and longitude, and turns it into six form
 * parameters: action_code, class_id, page_num, page_size, lat, lon. Every field is public and has
 * a getter and setter. One instance can be adjusted, for instance by raising page_num, and getList
 * called again to get the next page's parameters.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NearbyCompanyReq {

	public int action_code;
	public int class_id;
	public int page_num;
	public int page_size;
	public double lat;
	public double lon;

	public NearbyCompanyReq(int action_code, int class_id, int page_num,
			int page_size, double lat, double lon) {
		this.action_code = action_code;
		this.class_id = class_id;
		this.page_num = page_num;
		this.page_size = page_size;
		this.lat = lat;
		this.lon = lon;
	}

	/**
	 * All six values are numbers converted to decimal text, so the list always has six entries and
	 * none has a null value.
	 */
	public List<NameValuePair> getList() {
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",
				String.valueOf(this.action_code));
		localList.add(action_codePair);

		NameValuePair class_idPair = new BasicNameValuePair("class_id",
				String.valueOf(this.class_id));
		localList.add(class_idPair);

		NameValuePair page_numPair = new BasicNameValuePair("page_num",
				String.valueOf(this.page_num));
		localList.add(page_numPair);

		NameValuePair page_sizePair = new BasicNameValuePair("page_size",
				String.valueOf(this.page_size));
		localList.add(page_sizePair);

		// lat and lon are formatted by String.valueOf(double): 39.9042 stays "39.9042", a whole
		// number such as 120 becomes "120.0", and 0 gives "0.0".
		NameValuePair latPair = new BasicNameValuePair("lat",
				String.valueOf(this.lat));
		localList.add(latPair);

		NameValuePair lonPair = new BasicNameValuePair("lon",
				String.valueOf(this.lon));
		localList.add(lonPair);

		return localList;
	}

	public int getAction_code() {
		return action_code;
	}

	public void setAction_code(int action_code) {
		this.action_code = action_code;
	}

	public int getClass_id() {
		return class_id;
	}

	public void setClass_id(int class_id) {
		this.class_id = class_id;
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

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

}
