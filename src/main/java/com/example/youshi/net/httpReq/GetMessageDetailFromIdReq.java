/*
 * Pairs an action code with an info id and emits them as two name/value pairs, action_code then
 * info_id. Both fields are public, so they can be changed directly or through setters until
 * getList runs.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMessageDetailFromIdReq {

	public int action_code;
	public int info_id;

	public GetMessageDetailFromIdReq(int action_code, int info_id) {
		this.action_code = action_code;
		this.info_id = info_id;
	}

	/**
	 * Reads the fields at call time; for info_id 7, the second pair is info_id=7.
	 */
	public List<NameValuePair> getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));
		list.add(new BasicNameValuePair("info_id", String
				.valueOf(info_id)));

		return list;
	}

	public int getAction_code() {
		return action_code;
	}

	public void setAction_code(int action_code) {
		this.action_code = action_code;
	}

	public int getInfo_id() {
		return info_id;
	}

	public void setInfo_id(int info_id) {
		this.info_id = info_id;
	}

}
