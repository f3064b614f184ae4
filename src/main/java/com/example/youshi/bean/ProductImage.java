/*
 * Image path and text of one product picture, stored and returned as given, null until set.
 */
package com.example.youshi.bean;

/**
 * A picture of a product with its text.
 */
public class ProductImage {
	private String img;
	private String intro;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
