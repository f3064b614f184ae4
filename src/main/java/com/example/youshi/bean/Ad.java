/*
 * Data holder for one ad: an image path plus a company id and a post id, of which typeClass makes
 * only one relevant; unset ints stay 0 and the image stays null.
 */
package com.example.youshi.bean;

/**
 * Ad shown in a pager; typeClass 1 opens the company (company_id), any other value the post (info_id). Stored with Gson.
 */
public class Ad {
	private int company_id;
	private int info_id;
	private int typeClass;
	private String img;

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public int getInfo_id() {
		return info_id;
	}

	public void setInfo_id(int info_id) {
		this.info_id = info_id;
	}

	public int getTypeClass() {
		return typeClass;
	}

	public void setTypeClass(int typeClass) {
		this.typeClass = typeClass;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
