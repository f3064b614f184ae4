/*
 * Carries the login fields as public, mutable fields and turns them into six form parameters in a
 * fixed order: action_code, user_type, user_name, pwd, wei_id, qq_id. The two ints are written in
 * decimal, so user_type 2 becomes "2", and the four strings pass through unchanged.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginReq {
	public int action_code;
	public int user_type;
	public String user_name;
	public String pwd;
	public String wei_id;
	public String qq_id;

	public LoginReq(int action_code,int user_type,String user_name,String pwd,String wei_id,String qq_id){
		this.action_code = action_code;
		this.user_type = user_type;
		this.user_name = user_name;
		this.pwd = pwd;
		this.wei_id = wei_id;
		this.qq_id = qq_id;
	}
	/**
	 * A new list is built on each call from the fields as they are at that moment, so direct field
	 * writes after construction show up in the result.
	 */
	public List<NameValuePair> getList(){
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",String.valueOf(this.action_code));
		localList.add(action_codePair);
		NameValuePair user_typePair = new BasicNameValuePair("user_type",String.valueOf(this.user_type));
		localList.add(user_typePair);
		NameValuePair user_namePair = new BasicNameValuePair("user_name",this.user_name);
		localList.add(user_namePair);
		NameValuePair pwdPair = new BasicNameValuePair("pwd",this.pwd);
		localList.add(pwdPair);
		// The key is "wei_id" even though the local variable is named weiIdPair.
		NameValuePair weiIdPair = new BasicNameValuePair("wei_id",this.wei_id);
		localList.add(weiIdPair);
		NameValuePair qq_idPair = new BasicNameValuePair("qq_id",this.qq_id);
		localList.add(qq_idPair);
		return localList;
	}
}
