/*
 * Describes a keyword search with paging and a location, and turns it into six form parameters:
 * action_code, key, page_num, page_size, lat, lon. The fields are public, and all but lat and lon
 * also have accessors. Callers can change the key or the page between getList calls, so one object
 * can serve successive pages.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageSearchReq {
	public int action_code;
	public String key;
	public int page_num;
	public int page_size;
	public double lat;
	public double lon;

	public MessageSearchReq(int action_code, String key, int page_num,
			int page_size, double lat, double lon) {

		this.action_code = action_code;
		this.key = key;
		this.page_num = page_num;
		this.page_size = page_size;
		this.lat = lat;
		this.lon = lon;

	}

	public List<NameValuePair> getList() {
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",
				String.valueOf(this.action_code));
		localList.add(action_codePair);

		NameValuePair keyPair = new BasicNameValuePair("key", this.key);
		localList.add(keyPair);

		// Paging numbers are sent as given with no range check, so a page_num of 0 or a page_size
		// of -5 goes out as "0" or "-5".
		NameValuePair page_numPair = new BasicNameValuePair("page_num",
				String.valueOf(this.page_num));
		localList.add(page_numPair);

		NameValuePair page_sizePair = new BasicNameValuePair("page_size",
				String.valueOf(this.page_size));
		localList.add(page_sizePair);

		// Coordinates are formatted by String.valueOf(double), so 31.23 becomes "31.23" and 0
		// becomes "0.0". Very small magnitudes switch to exponent form, so 0.0001 becomes
		// "1.0E-4".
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
