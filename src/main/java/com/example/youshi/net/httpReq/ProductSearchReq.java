/*
 * Describes a keyword search with paging and produces four form parameters: action_code, key,
 * page_num, page_size.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProductSearchReq {
	public int action_code;
	public String key;
	/**
	 * page_num and page_size are private and have no accessors, so they are fixed once the object
	 * is built. The public action_code and key can still be changed before getList.
	 */
	private int page_num;
	private int page_size;

	public ProductSearchReq(int action_code, String key, int page_num,
			int page_size) {
		this.action_code = action_code;
		this.key = key;
		this.page_num = page_num;
		this.page_size = page_size;
	}

	public List<NameValuePair> getList() {
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",
				String.valueOf(this.action_code));
		localList.add(action_codePair);

		// key is passed through as held; a null or empty key is not rejected here.
		NameValuePair keyPair = new BasicNameValuePair("key", this.key);
		localList.add(keyPair);

		NameValuePair page_numPair = new BasicNameValuePair("page_num",
				String.valueOf(this.page_num));
		localList.add(page_numPair);

		NameValuePair page_sizePair = new BasicNameValuePair("page_size",
				String.valueOf(this.page_size));
		localList.add(page_sizePair);

		return localList;
	}

	public int getAction_code() {
		return action_code;
	}

	public void setAction_code(int action_code) {
		this.action_code = action_code;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
