/*
 * Gathers what is needed to post a text message: action code, user id, class id, title, content
 * and a single image-URL string. getList emits six form parameters in the order action_code,
 * class_id, user_id, info_title, info_content, img_urls. That order differs from the order of the
 * constructor's arguments.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublishMessageTextReq {

	public int action_code;
	public int user_id;
	public int class_id;
	public String info_title;
	public String info_content;
	public String img_urls;

	public PublishMessageTextReq(int action_code, int user_id, int class_id,
			String info_title, String info_content, String img_urls) {
		this.action_code = action_code;
		this.user_id = user_id;
		this.class_id = class_id;
		this.info_title = info_title;
		this.info_content = info_content;
		this.img_urls = img_urls;

	}

	/**
	 * Text fields are added as held, without trimming or escaping; a null title, content or
	 * img_urls gives a pair with a null value.
	 */
	public List<NameValuePair> getList() {
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",
				String.valueOf(this.action_code));
		localList.add(action_codePair);

		// class_id is added before user_id, so the pair order follows neither the field order nor
		// the constructor order. Anything that reads the list by position must allow for this.
		NameValuePair class_idPair = new BasicNameValuePair("class_id",
				String.valueOf(this.class_id));
		localList.add(class_idPair);

		NameValuePair userIdPair = new BasicNameValuePair("user_id",
				String.valueOf(this.user_id));
		localList.add(userIdPair);

		NameValuePair info_titlePair = new BasicNameValuePair("info_title",
				this.info_title);
		localList.add(info_titlePair);

		NameValuePair info_contentPair = new BasicNameValuePair(
				"info_content", this.info_content);
		localList.add(info_contentPair);

		// img_urls is one string, not a list, so however the caller joins several URLs, they are
		// sent as a single value.
		NameValuePair img_urlsPair = new BasicNameValuePair("img_urls",
				this.img_urls);
		localList.add(img_urlsPair);

		return localList;
	}

	public int getAction_code() {
		return action_code;
	}

	public void setAction_code(int action_code) {
		this.action_code = action_code;
	}

	public String getInfo_title() {
		return info_title;
	}

	public void setInfo_title(String info_title) {
		this.info_title = info_title;
	}

	public String getInfo_content() {
		return info_content;
	}

	public void setInfo_content(String info_content) {
		this.info_content = info_content;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getImg_urls() {
		return img_urls;
	}

	public void setImg_urls(String img_urls) {
		this.img_urls = img_urls;
	}

	public int getClass_id() {
		return class_id;
	}

	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}
}
