/*
 * Keeps an action code, a user id and an info id in private fields and produces the form
 * parameters action_code, user_id and info_id from them.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareReq {
	private int action_code;
	private int user_id;
	private int info_id;
	public ShareReq(int action_code,int user_id,int info_id){
		this.action_code = action_code;
		this.user_id = user_id;
		this.info_id = info_id;
	}
	/**
	 * Every value is an int turned into decimal text, so no pair value is ever null; an info_id of
	 * -1, for example, becomes "-1".
	 */
	public List<NameValuePair> getList(){
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",String.valueOf(this.action_code));
		localList.add(action_codePair);
		NameValuePair user_idPair = new BasicNameValuePair("user_id",String.valueOf(this.user_id));
		localList.add(user_idPair);
		NameValuePair info_idPair = new BasicNameValuePair("info_id",String.valueOf(this.info_id));
		localList.add(info_idPair);
		return localList;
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
	public int getInfo_id() {
		return info_id;
	}
	public void setInfo_id(int info_id) {
		this.info_id = info_id;
	}
}
