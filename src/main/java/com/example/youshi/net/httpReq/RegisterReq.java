/*
 * Holds an action code, a user name and a password and returns them as three form parameters,
 * action_code, user_name and pwd, in that order.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterReq {
	private int action_code;
	private String user_name;
	private String pwd;
	public RegisterReq(int action_code,String user_name,String pwd){
		this.action_code = action_code;
		this.user_name = user_name;
		this.pwd = pwd;
	}
	/**
	 * Declared with throws Exception, so every caller must catch or rethrow it.
	 */
	public List<NameValuePair> getList() throws Exception {
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",String.valueOf(this.action_code));
		localList.add(action_codePair);
		NameValuePair user_namePair = new BasicNameValuePair("user_name",this.user_name);
		localList.add(user_namePair);
		NameValuePair pwdPair = new BasicNameValuePair("pwd",this.pwd);
		localList.add(pwdPair);
		return localList;
	}
	
}
