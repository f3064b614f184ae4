/*
 * Holds the current user's account and profile. The string fields start as empty strings rather
 * than null, so code can append or compare them without a null check. clear returns every field to
 * those same starting values.
 */
package com.example.youshi.bean;

/**
 * The logged-in user (id 0 when nobody is logged in). Stored with Gson by Utils.setUseInfo.
 */
public class UserInfo {
	private int id;
	/**
	 * When Gson reads a stored copy through the default constructor, keys absent from the JSON
	 * keep these empty defaults.
	 */
	private String user_name = "";
	private String user_pwd = "";
	private String wei_id = "";
	private String qq_id = "";
	private String contactor = "";
	private String tel = "";
	private String company = "";
	private String addr = "";
	private String img = "";
	private int right_flag;
	private int score;
	private int use_type;
	private double lat;
	private double lon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser_name() {
		return user_name;
	}

	/**
	 * Setters store what they are given, so passing null replaces the empty default with null.
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_pwd() {
		return user_pwd;
	}

	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}

	public String getWei_id() {
		return wei_id;
	}

	public void setWei_id(String wei_id) {
		this.wei_id = wei_id;
	}

	public String getQq_id() {
		return qq_id;
	}

	public void setQq_id(String qq_id) {
		this.qq_id = qq_id;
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

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getRight_flag() {
		return right_flag;
	}

	public void setRight_flag(int right_flag) {
		this.right_flag = right_flag;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getUse_type() {
		return use_type;
	}

	public void setUse_type(int use_type) {
		this.use_type = use_type;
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

	/**
	 * Back to the logged-out state: id 0 and every field empty.
	 */
	public void clear() {
		// Every value here must match the field initializers, so a cleared object and a new one
		// agree field for field; a field added to the class needs a line here too.
		id = 0;
		user_name = "";
		user_pwd = "";
		wei_id = "";
		qq_id = "";
		contactor = "";
		tel = "";
		company = "";
		addr = "";
		img = "";
		right_flag = 0;
		score = 0;
		use_type = 0;
		lat = 0;
		lon = 0;
	}
}
