/*
 * Parses a category list reply: unless ret_code equals the string "-1", the company_class array in
 * the result string becomes CompanyCategory objects appended to mCompanyCategoryList, which is
 * never cleared between calls.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.CompanyCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetCompanyCategoryRes extends BaseRes
{
	private Object retObject;	
	
	public List<CompanyCategory> mCompanyCategoryList = new ArrayList<CompanyCategory>();
	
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
			// Failures surface as a plain Exception whose message is the caught exception's
			// toString text.
			throw new Exception(e.toString());
		}
	}
	
	public void fromJson(String content) throws Exception
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();
			
			// Without company_class the list is left as it was; within each element only id, name
			// and img are read, and missing ones are skipped.
			if(localJsonObject.has("company_class"))
			{
				JSONArray localCompanyList = localJsonObject.getJSONArray("company_class");
				for (int i = 0; i < localCompanyList.length(); i++)
				{
					CompanyCategory localCompanyCategory = new CompanyCategory();
					// A non-object element throws ClassCastException here.
					JSONObject localCompanyCategoryObject = (JSONObject) localCompanyList.get(i);
					if(localCompanyCategoryObject.has("id"))
						localCompanyCategory.setId(localCompanyCategoryObject.getInt("id"));
					if(localCompanyCategoryObject.has("name"))
						localCompanyCategory.setName(localCompanyCategoryObject.getString("name"));
					if(localCompanyCategoryObject.has("img"))
						localCompanyCategory.setImg(localCompanyCategoryObject.getString("img"));
					mCompanyCategoryList.add(localCompanyCategory);
				}
			}
		} catch (JSONException ex)
		{
			// 异常处理代码
			throw new Exception(ex.toString());
		}
	}
	
}
