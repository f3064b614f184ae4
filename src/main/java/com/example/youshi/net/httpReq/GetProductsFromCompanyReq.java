/*
 * Holds a company id and paging values and turns them into four name/value pairs: action_code,
 * company_id, page_num, page_size. The id is a public field with accessors, while the paging
 * values are private and change only through setters.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetProductsFromCompanyReq {
	public int action_code;
	public int company_id;
	private int page_num;
	private int page_size;

	public GetProductsFromCompanyReq(int action_code, int company_id, int page_num, int page_size) {
		this.action_code = action_code;
		this.company_id = company_id;
		this.page_num = page_num;
		this.page_size = page_size;
	}

	/**
	 * Unlike the company message request, no coordinate is added here. Each call yields exactly
	 * four pairs, e.g. company_id 8 gives company_id=8.
	 */
	public List<NameValuePair> getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action_code", String
				.valueOf(action_code)));
		list.add(new BasicNameValuePair("company_id", String
				.valueOf(company_id)));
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

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public int getPage_num() {
		return page_num;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

}
