/*
 * Data holder for one category's id, name and picture path, passed through unchanged and
 * defaulting to 0 and null.
 */
package com.example.youshi.bean;

/**
 * A company category of the home page.
 */
public class CompanyCategory {
	private int id;
	private String name;
	private String img;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
