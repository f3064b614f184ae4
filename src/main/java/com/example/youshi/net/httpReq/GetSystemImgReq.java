/*
 * Wraps an action code and a msg_id and emits them as two name/value pairs, action_code then
 * msg_id.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSystemImgReq {
	private int action_code;
	/**
	 * No accessor exists for msg_id, so it keeps the constructor value.
	 */
	private int msg_id;

	public GetSystemImgReq(int action_code, int msg_id) {
		this.action_code = action_code;
		this.msg_id = msg_id;

	}

	/**
	 * Returns a new list each call; msg_id 15 gives msg_id=15.
	 */
	public List<NameValuePair> getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();//获取系统消息的图片
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));
		list.add(new BasicNameValuePair("msg_id", String.valueOf(msg_id)));
		return list;
	}

	public int getAction_code() {
		return action_code;
	}

	public void setAction_code(int action_code) {
		this.action_code = action_code;
	}

}
