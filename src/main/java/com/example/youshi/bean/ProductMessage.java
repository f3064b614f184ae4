/*
 * Serializable data holder for one post, carried whole to MessageDetailActivity as an Intent extra
 * by ProductMessageAdapter. Setters and getters pass values through unchanged; unset numbers stay
 * 0 and strings stay null.
 */
package com.example.youshi.bean;

import java.io.Serializable;

/**
 * A message (post); user_id and other_name are its publisher.
 */
public class ProductMessage implements Serializable {
	/**
	 * Kept fixed so the copy passed in an Intent reads back after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	private int user_id;
	private String other_name;
	/**
	 * ProductMessageAdapter shows a badge for push_flag 1, or failing that for top_flag 1; any
	 * other value shows none.
	 */
	private int push_flag;
	private int top_flag;
	private String title;
	private String content;
	private String contactor;
	private String tel;
	private String time;
	/**
	 * ProductMessageAdapter treats 0.0 in either coordinate as no position and routes to its
	 * fallback point instead.
	 */
	private double lat;
	private double lon;
	private String addr;
	/**
	 * Only a setter exists; nothing shown reads it back.
	 */
	private int collect_count;
	/**
	 * ProductMessageAdapter trims this path and appends it to the server base URL to load the
	 * picture.
	 */
	private String img;
	/**
	 * Shown as is with a km suffix; nothing here computes it.
	 */
	private double distance;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getOther_name() {
		return other_name;
	}

	public void setOther_name(String other_name) {
		this.other_name = other_name;
	}

	public int getPush_flag() {
		return push_flag;
	}

	public void setPush_flag(int push_flag) {
		this.push_flag = push_flag;
	}

	public int getTop_flag() {
		return top_flag;
	}

	public void setTop_flag(int top_flag) {
		this.top_flag = top_flag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContactor() {
		return contactor;
	}

	public void setContactor(String contactor) {
		this.contactor = contactor;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setCollect_count(int collect_count) {
		this.collect_count = collect_count;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
