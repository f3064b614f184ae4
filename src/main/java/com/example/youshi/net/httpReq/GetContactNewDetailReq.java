/*
 * Holds four integer request parameters and turns them into an ordered list of name/value pairs
 * whose names match the field names. Values come from the constructor, the public fields or the
 * setters. getList reads them only when it is called, so any change made before that call shows up
 * in the result.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetContactNewDetailReq {
	public int action_code;
	public int user_id;
	public int recv_user_id;
	public int info_id;

	public GetContactNewDetailReq(int action_code, int user_id, int recv_user_id, int info_id) {
		this.action_code = action_code;
		this.user_id = user_id;
		this.recv_user_id = recv_user_id;
		this.info_id = info_id;
	}

	/**
	 * Builds a new list on each call, in the fixed order action_code, user_id, recv_user_id,
	 * info_id. Each int becomes its decimal text: recv_user_id 42 gives recv_user_id=42, and -1
	 * gives "-1".
	 */
	public List<NameValuePair> getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));
		list.add(new BasicNameValuePair("user_id", String
				.valueOf(user_id)));
		list.add(new BasicNameValuePair("recv_user_id", String
				.valueOf(recv_user_id)));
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

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getRecv_user_id() {
		return recv_user_id;
	}

	public void setRecv_user_id(int recv_user_id) {
		this.recv_user_id = recv_user_id;
	}

	public int getInfo_id() {
		return info_id;
	}

	public void setInfo_id(int info_id) {
		this.info_id = info_id;
	}

}
