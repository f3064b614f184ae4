/*
 * Parses a single-company reply: unless ret_code is the string "-1", the company object inside the
 * result string is copied key by key into mCompany, an instance created along with the response
 * object.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.Company;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetCompanyFromIdRes extends BaseRes
{
	public Object retObject;	
	
	/**
	 * Reused across calls, so a second reply lacking a key leaves the first reply's value in that
	 * field.
	 */
	public Company mCompany = new Company();
	
	public void getResult(String content) throws Exception
	{
		try 
		{
			fromBaseJson(content);
			if(!ret_code.equals("-1")){
				fromJson(result);
			}
			
		} catch (Exception e) 
		{
			// Any failure is rethrown as a plain Exception carrying the caught exception's text.
			throw new Exception(e.toString());
		}
	}
	
	public void fromJson(String content) throws Exception
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();
			
			// company is read as one JSON object, not an array; if the key is absent mCompany is
			// left untouched, and a non-object value throws JSONException.
			if(localJsonObject.has("company"))
			{
				
				JSONObject mCompanyObject = localJsonObject.getJSONObject("company");
				// Only these nine keys are read; push_flag, distance and intro2 are not.
				if(mCompanyObject.has("id"))
					mCompany.setId(mCompanyObject.getInt("id"));
				if(mCompanyObject.has("name"))
					mCompany.setName(mCompanyObject.getString("name"));
				if(mCompanyObject.has("intro"))
					mCompany.setIntro(mCompanyObject.getString("intro"));
				if(mCompanyObject.has("lat"))
					mCompany.setLat(mCompanyObject.getDouble("lat"));
				if(mCompanyObject.has("lon"))
					mCompany.setLon(mCompanyObject.getDouble("lon"));
				if(mCompanyObject.has("img"))
					mCompany.setImg(mCompanyObject.getString("img"));
				if(mCompanyObject.has("tel"))
					mCompany.setTel(mCompanyObject.getString("tel"));
				if(mCompanyObject.has("website"))
					mCompany.setWebsite(mCompanyObject.getString("website"));
				if(mCompanyObject.has("addr"))
					mCompany.setAddr(mCompanyObject.getString("addr"));
			}
		} catch (JSONException ex)
		{
			// 异常处理代码
			throw new Exception(ex.toString());
		}
	}
	
}
