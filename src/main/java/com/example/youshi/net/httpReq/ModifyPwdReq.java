/*
 * Carries a password change: an action code, a user id, the old password and the new one. getList
 * turns them into four form parameters in the order action_code, user_id, old_pwd, pwd, using the
 * private fields' current values.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyPwdReq {
	private int action_code;
	private int user_id;
	private String old_pwd;
	private String pwd;

	public ModifyPwdReq(int action_code, int user_id, String old_pwd,
			String pwd) {
		this.action_code = action_code;
		this.user_id = user_id;
		this.old_pwd = old_pwd;
		this.pwd = pwd;
	}

	/**
	 * The order of the adds sets the order of the pairs, which is the order they are encoded if
	 * the list is handed to a URL-encoded form entity.
	 */
	public List<NameValuePair> getList() {
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",
				String.valueOf(this.action_code));
		localList.add(action_codePair);
		NameValuePair user_idPair = new BasicNameValuePair("user_id",
				String.valueOf(this.user_id));
		localList.add(user_idPair);
		// Both password strings go in as held, with no comparison or check between them; a null in
		// either gives a pair with a null value.
		NameValuePair old_pwdPair = new BasicNameValuePair("old_pwd",
				this.old_pwd);
		localList.add(old_pwdPair);
		NameValuePair pwdPair = new BasicNameValuePair("pwd", this.pwd);
		localList.add(pwdPair);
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

	public String getOld_pwd() {
		return old_pwd;
	}

	public void setOld_pwd(String old_pwd) {
		this.old_pwd = old_pwd;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
