/*
 * Bundles an action code, a user id and an image string into three form parameters: action_code,
 * user_id, img. The fields are private and reached through accessors, and getList reads them at
 * call time.
 */
package com.example.youshi.net.httpReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyHeadImgReq {
	private int action_code;
	private int user_id;
	private String img;
	public ModifyHeadImgReq(int action_code,int user_id,String img){
		this.action_code = action_code;
		this.user_id = user_id;
		this.img = img;
	}
	public List<NameValuePair> getList(){
		List<NameValuePair> localList = new ArrayList<NameValuePair>();
		NameValuePair action_codePair = new BasicNameValuePair("action_code",String.valueOf(this.action_code));
		localList.add(action_codePair);
		NameValuePair user_idPair = new BasicNameValuePair("user_id",String.valueOf(this.user_id));
		localList.add(user_idPair);
		// The img string becomes the value exactly as held; getList does no encoding or length
		// check of its own.
		NameValuePair imgPair = new BasicNameValuePair("img",this.img);
		localList.add(imgPair);
		return localList;
	}
	public int getAction_code() {
		return action_code;
	}
	public void setAction_code(int action_code) {
		this.action_code = action_code;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
}
