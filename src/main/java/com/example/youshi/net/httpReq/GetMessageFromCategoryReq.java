/*
 * Describes a paged query for one class_id and turns it into name/value pairs. A flag decides
 * whether a coordinate is included. The constructor sets every field, including the flag, and
 * getList reads them at call time.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMessageFromCategoryReq {

	private int action_code;
	private int class_id;
	private int page_num;
	private int page_size;

	public double lat;
	public double lon;
	
	/**
	 * The only constructor always overwrites this default with its IsByTime argument.
	 */
	public boolean isByTime = true;

	public GetMessageFromCategoryReq(boolean IsByTime,int action_code, int class_id, int page_num, int page_size,double lat1,double lon1) {
		this.action_code = action_code;
		this.class_id = class_id;
		this.page_num = page_num;
		this.page_size = page_size;
		
		lat = lat1;
		lon = lon1;
		
		isByTime = IsByTime;
	}

	public List<NameValuePair> getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Unlike the other requests, action_code comes fourth here, after class_id, page_num and
		// page_size.
		list.add(new BasicNameValuePair("class_id", String
				.valueOf(class_id)));
		list.add(new BasicNameValuePair("page_num", String.valueOf(page_num)));
		list.add(new BasicNameValuePair("page_size", String.valueOf(page_size)));
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));
		
		//如果是按地点搜索，则把地点传过去
		if(!isByTime){
		// With isByTime true the list has four pairs; with false it has six, lat before lon. For
		// example, lat 30.5 and lon 120 add lat=30.5 and lon=120.0.
		list.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		list.add(new BasicNameValuePair("lon", String.valueOf(lon)));
		}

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

}
