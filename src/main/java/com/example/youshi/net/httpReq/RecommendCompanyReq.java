/*
 * Holds the six parameters of a paged, located lookup by class id and turns them into action_code,
 * class_id, page_num, page_size, lat and lon. Only action_code has accessors; the other fields are
 * public, and getList reads them directly.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecommendCompanyReq {
	public int action_code;
	public int class_id;
	public int page_num;
	public int page_size;
	public double lat;
	public double lon;

	public RecommendCompanyReq(int action_code, int class_id, int page_num,
			int page_size, double lat, double lon) {

		this.action_code = action_code;
		this.class_id = class_id;
		this.page_num = page_num;
		this.page_size = page_size;
		this.lat = lat;
		this.lon = lon;
	}

	/**
	 * A new list is built on each call, so changing a public field between calls affects only
	 * later results.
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

		// Coordinates go through String.valueOf(double), so 121.47 becomes "121.47" and 118
		// becomes "118.0".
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

}
