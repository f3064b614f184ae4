/*
 * Serializable data holder for one conversation message: the sender and receiver ids and names,
 * the post id, a flag, the text and its time. GetMyNewsRes fills one per array entry and sets only
 * the keys present, so missing ones stay 0 or null.
 */
package com.example.youshi.bean;

import java.io.Serializable;

/**
 * One message of a conversation about a post.
 */
public class ContactNew implements Serializable {
	/**
	 * Kept fixed so serialized copies read back after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	public int user_id;
	private String user_name;
	public int recv_user_id;
	private String recv_user_name;
	/**
	 * Has a setter but no getter; readers take the public field.
	 */
	public int msg_flag;
	public int info_id;
	private String content;
	private String tm;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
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

	public void setMsg_flag(int msg_flag) {
		this.msg_flag = msg_flag;
	}

	public int getInfo_id() {
		return info_id;
	}

	public void setInfo_id(int info_id) {
		this.info_id = info_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTm() {
		return tm;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}
}
