/*
 * Pairs an action code with an info id in public fields and emits them as two name/value pairs,
 * action_code then info_id.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMessageImageReq {
	public int action_code;
	public int info_id;
	
	public GetMessageImageReq(int action_code,int info_id){
		this.action_code = action_code;
		this.info_id = info_id;
	}
	
	/**
	 * Builds a new list each call from the current field values; info_id 0 is sent as "0", not
	 * omitted.
	 */
	public List<NameValuePair> getList(){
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
