/*
 * Wraps only an action code and returns it as a one-entry form parameter list named action_code.
 * The list is rebuilt from the current public field on every getList call.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SystemSettingReq {
	public int action_code;
	public SystemSettingReq(int action_code){
		this.action_code = action_code;
	}
	public List<NameValuePair> getList(){
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",String.valueOf(this.action_code));
		localList.add(action_codePair);
		return localList;
	}
	public int getAction_code() {
		return action_code;
	}

	public void setAction_code(int action_code) {
		this.action_code = action_code;
	}
}
