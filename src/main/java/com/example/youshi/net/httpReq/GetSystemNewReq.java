/*
 * Holds an action code and paging values in public fields and emits three name/value pairs:
 * action_code, page_num, page_size.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSystemNewReq {

	public int action_code;
	public int page_num;
	public int page_size;

	public GetSystemNewReq(int action_code, int page_num, int page_size) {
		this.action_code = action_code;

		this.page_num = page_num;
		this.page_size = page_size;
	}

	/**
	 * No user or other id is included, so only the action code and the paging values appear in the
	 * list.
	 */
	public List<NameValuePair> getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));

		list.add(new BasicNameValuePair("page_num", String.valueOf(page_num)));
		list.add(new BasicNameValuePair("page_size", String.valueOf(page_size)));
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
