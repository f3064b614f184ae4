/*
 * Serializable data holder for one system notice: its id, title, time string and content, passed
 * through the getters and setters unchanged.
 */
package com.example.youshi.bean;

import java.io.Serializable;

/**
 * A system notice.
 */
public class SystemNew implements Serializable {
	/**
	 * Kept fixed so serialized copies read back after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	private int msg_id;
	private String title;
	private String tm;
	private String content;

	public int getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTm() {
		return tm;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
