/*
 * Packs an action code and a log string into a two-entry parameter list, action_code then log. The
 * list is built fresh on each getList call from the fields' current values.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogReq {
	private int action_code;
	private String log;
	public LogReq(int action_code,String log){
		this.action_code = action_code;
		this.log = log;
	}
	public List<NameValuePair> getList(){
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",String.valueOf(this.action_code));
		localList.add(action_codePair);
		// The log text goes in unchanged; a null log gives a pair whose value is null.
		NameValuePair logPair = new BasicNameValuePair("log",this.log);
		localList.add(logPair);
		return localList;
	}
	public int getAction_code() {
		return action_code;
	}
	public void setAction_code(int action_code) {
		this.action_code = action_code;
	}
}
