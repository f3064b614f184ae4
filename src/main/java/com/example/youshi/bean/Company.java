/*
 * Serializable data holder for one company's details, position and distance. The getters and
 * setters pass values through unchanged, with no checks and no derived values. Numbers left unset
 * stay at 0 and strings at null.
 */
package com.example.youshi.bean;

import java.io.Serializable;

/**
 * A company of the directory.
 */
public class Company implements Serializable {
	/**
	 * Kept fixed so serialized copies still read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public as well as behind getId and setId, so code may read or write it either way.
	 */
	public int id;
	private String name;
	private String intro;
	private String intro2;
	private String img;
	private String tel;
	private String addr;
	private String contactor;
	private String email;
	/**
	 * Public like id; getWebsite and setWebsite reach the same field.
	 */
	public String website;
	private double lat;
	private double lon;
	/**
	 * Stored as given; nothing here works it out from lat and lon.
	 */
	private double distance;
	private int push_flag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIntro2() {
		return intro2;
	}

	public void setIntro2(String intro2) {
		this.intro2 = intro2;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getContactor() {
		return contactor;
	}

	public void setContactor(String contactor) {
		this.contactor = contactor;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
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

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getPush_flag() {
		return push_flag;
	}

	public void setPush_flag(int push_flag) {
		this.push_flag = push_flag;
	}
}
