/*
 * Carries a company id, a page position and a coordinate, all in public fields. It flattens them
 * into six name/value pairs in the order action_code, company_id, page_num, page_size, lat, lon.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMessageFromCompanyReq {

	public int action_code;
	public int company_id;
	public int page_num;
	public int page_size;
	
	public double lat;
	public double lon;

	public GetMessageFromCompanyReq(int action_code, int company_id, int page_num, int page_size,double lat1,double lon1) {
		this.action_code = action_code;
		this.company_id = company_id;
		this.page_num = page_num;
		this.page_size = page_size;
		
		lat = lat1;
		lon = lon1;
	}

	public List<NameValuePair> getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));
		list.add(new BasicNameValuePair("company_id", String
				.valueOf(company_id)));
		list.add(new BasicNameValuePair("page_num", String.valueOf(page_num)));
		list.add(new BasicNameValuePair("page_size", String.valueOf(page_size)));
		// The coordinate is always appended with no flag check. A value of 0 is still sent,
		// printed as "0.0".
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

}
