/*
 * Describes a comment on an info item: the sender's id and name, the info id, the text, the
 * recipient's id and name, and a message flag. getList turns the eight fields into eight form
 * parameters in the same order as the constructor's arguments. Ints are written in decimal and
 * strings are sent as held. All fields are public and also have getters and setters.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendCommentReq {
	public int action_code;
	public int user_id;
	public String user_name;
	public int info_id;
	public String content;
	public int recv_user_id;
	public String recv_user_name;
	public int msg_flag;
	public SendCommentReq(int action_code,int user_id,String user_name,int info_id,String content,int recv_user_id,String recv_user_name,int msg_flag){
		this.action_code = action_code;
		this.user_id = user_id;
		this.user_name = user_name;
		this.info_id = info_id;
		this.content = content;
		this.recv_user_id = recv_user_id;
		this.recv_user_name = recv_user_name;
		this.msg_flag = msg_flag;
	}
	/**
	 * The list is rebuilt from the current fields on each call, so a user_id of 7 and an info_id
	 * of 120 give the pairs user_id=7 and info_id=120.
	 */
	public List<NameValuePair> getList(){
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",String.valueOf(this.action_code));
		localList.add(action_codePair);
		NameValuePair user_idPair = new BasicNameValuePair("user_id",String.valueOf(this.user_id));
		localList.add(user_idPair);
		NameValuePair user_namePair = new BasicNameValuePair("user_name",this.user_name);
		localList.add(user_namePair);
		NameValuePair info_idPair = new BasicNameValuePair("info_id",String.valueOf(this.info_id));
		localList.add(info_idPair);
		NameValuePair contentPair = new BasicNameValuePair("content",this.content);
		localList.add(contentPair);
		// The recipient's id and name are sent as separate pairs; nothing here checks that they
		// refer to the same user.
		NameValuePair recv_user_idPair = new BasicNameValuePair("recv_user_id",String.valueOf(this.recv_user_id));
		localList.add(recv_user_idPair);
		NameValuePair recv_user_namePair = new BasicNameValuePair("recv_user_name",this.recv_user_name);
		localList.add(recv_user_namePair);
		// msg_flag is sent as its decimal value, and its allowed values are not checked here.
		NameValuePair msg_flagPair = new BasicNameValuePair("msg_flag",String.valueOf(this.msg_flag));
		localList.add(msg_flagPair);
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

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getRecv_user_id() {
		return recv_user_id;
	}

	public void setRecv_user_id(int recv_user_id) {
		this.recv_user_id = recv_user_id;
	}

	public String getRecv_user_name() {
		return recv_user_name;
	}

	public void setRecv_user_name(String recv_user_name) {
		this.recv_user_name = recv_user_name;
	}

	public int getMsg_flag() {
		return msg_flag;
	}

	public void setMsg_flag(int msg_flag) {
		this.msg_flag = msg_flag;
	}
}
