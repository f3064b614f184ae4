/*
 * Holds the profile fields for a UserModify request and turns them into form name-value pairs.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The user's profile as UserModify takes it, sent in the order of the constructor.
 */
public class CompleteUseInfoReq {
	/**
	 * Public fields, so callers may change them after construction; getList reads whatever they
	 * hold at call time.
	 */
	public int action_code;
	public int user_id;
	public String contact;
	public String tel;
	public String company;
	public String addr;
	public double lat;
	public double lon;
	public String img;

	public CompleteUseInfoReq(int action_code,int user_id,String contact,String tel,String company,
			String addr,double lat,double lon,String img){
		this.action_code = action_code;
		this.user_id = user_id;
		this.contact = contact;
		this.tel = tel;
		this.company = company;
		this.addr = addr;
		this.lat = lat;
		this.lon = lon;
		this.img = img;
	}
	public List<NameValuePair> getList(){
		// Builds a new list on every call, always nine pairs in this fixed order with the field
		// names as keys.
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		// Numbers go through String.valueOf, so lat 24.5 is sent as "24.5" and user_id 7 as "7";
		// strings go in unchanged, null included.
		NameValuePair action_codePair = new BasicNameValuePair("action_code",String.valueOf(this.action_code));
		localList.add(action_codePair);
		NameValuePair user_idPair = new BasicNameValuePair("user_id",String.valueOf(this.user_id));
		localList.add(user_idPair);
		NameValuePair contactPair = new BasicNameValuePair("contact",this.contact);
		localList.add(contactPair);
		NameValuePair telPair = new BasicNameValuePair("tel",this.tel);
		localList.add(telPair);
		NameValuePair companyPair = new BasicNameValuePair("company",this.company);
		localList.add(companyPair);
		NameValuePair addrPair = new BasicNameValuePair("addr",this.addr);
		localList.add(addrPair);
		NameValuePair latPair = new BasicNameValuePair("lat",String.valueOf(this.lat));
		localList.add(latPair);
		NameValuePair lonPair = new BasicNameValuePair("lon",String.valueOf(this.lon));
		localList.add(lonPair);
		NameValuePair imgPair = new BasicNameValuePair("img",this.img);
		localList.add(imgPair);
		return localList;
	}
}
