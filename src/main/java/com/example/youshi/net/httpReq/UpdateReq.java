/*
 * Wraps a single action code and returns a new one-entry parameter list each time getList is
 * called, holding action_code as decimal text, so 3 becomes "3".
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateReq {
	public int action_code;
	public UpdateReq(int action_code){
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
