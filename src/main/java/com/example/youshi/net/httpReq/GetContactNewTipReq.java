/*
 * Wraps an action code and a user id and exposes them as a two-entry list of name/value pairs,
 * with action_code first and user_id second.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetContactNewTipReq {
	private int action_code;
	private int user_id;

	public GetContactNewTipReq(int action_code, int user_id) {
		this.action_code = action_code;
		this.user_id = user_id;

	}

	/**
	 * Allocates a fresh list on each call, so editing the returned list leaves this object's
	 * fields unchanged. A user_id of 0 is still sent as "0" rather than left out.
	 */
	public List<NameValuePair> getList() {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));
		list.add(new BasicNameValuePair("user_id", String
				.valueOf(user_id)));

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

}
