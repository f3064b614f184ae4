/*
 * Describes a paged query keyed by two ids, big_id and sub_id. It flattens them with paging into
 * five name/value pairs in the order action_code, big_id, sub_id, page_num, page_size.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetProductsFromCategoryReq {
	public int action_code;
	public int big_id;
	public int sub_id;
	/**
	 * The class has no getter or setter for the paging fields, so page_num and page_size keep
	 * their constructor values.
	 */
	private int page_num;
	private int page_size;

	public GetProductsFromCategoryReq(int action_code, int big_id, int sub_id, int page_num, int page_size) {
		this.action_code = action_code;
		this.big_id = big_id;
		this.sub_id = sub_id;
		this.page_num = page_num;
		this.page_size = page_size;
	}

	/**
	 * For big_id 3, sub_id 0, page_num 1 and page_size 10, the pairs after action_code are
	 * big_id=3, sub_id=0, page_num=1, page_size=10. A sub_id of 0 is still included.
	 */
	public List<NameValuePair> getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));
		list.add(new BasicNameValuePair("big_id", String
				.valueOf(big_id)));
		list.add(new BasicNameValuePair("sub_id", String.valueOf(sub_id)));
		list.add(new BasicNameValuePair("page_num", String.valueOf(page_num)));
		list.add(new BasicNameValuePair("page_size", String.valueOf(page_size)));
		return list;
	}

	public int getAction_code() {
		return action_code;
	}

	public void setAction_code(int action_code) {
		this.action_code = action_code;
	}

	public int getBig_id() {
		return big_id;
	}

	public void setBig_id(int big_id) {
		this.big_id = big_id;
	}

	public int getSub_id() {
		return sub_id;
	}

	public void setSub_id(int sub_id) {
		this.sub_id = sub_id;
	}

}
