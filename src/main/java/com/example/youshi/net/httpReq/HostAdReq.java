/*
 * Holds one integer action code and turns it into a one-entry list of form parameters named
 * action_code. The value is read when getList runs, so a setAction_code call changes the lists
 * built after it.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HostAdReq {
	private int action_code;

	public HostAdReq(int action_code) {
		this.action_code = action_code;
	}

	public List<NameValuePair> getList() {
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",
				String.valueOf(this.action_code));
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
