/*
 * Parses an ad list. getResult reads the envelope with fromBaseJson and, unless ret_code is "-1",
 * fromJson turns each element of the array under mAdKey into an Ad with company id, image, info id
 * and class. Subclasses change only mAdKey, so the same parsing serves other ad arrays.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.Ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the ads shown on every screen, from the "global_ad" array, into mAdList.
 */
public class GlobalAdRes extends BaseRes
{
	public Object retObject;	
	
	public List<Ad> mAdList = new ArrayList<Ad>();

	/**
	 * The reply's key of the ad array; HostAdRes reads the home page's.
	 */
	protected String mAdKey = "global_ad";
	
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
			throw new Exception(e.toString());
		}
	}
	
	public void fromJson(String content) throws Exception
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();
			
			// mAdKey is read here at parse time, so a value a subclass constructor sets is already
			// in place.
			if(localJsonObject.has(mAdKey))
			{
				JSONArray localGlobalAdList = localJsonObject.getJSONArray(mAdKey);
				for (int i = 0; i < localGlobalAdList.length(); i++)
				{
					Ad localAd = new Ad();
					JSONObject localGlobalAdObject = (JSONObject) localGlobalAdList.get(i);
					if(localGlobalAdObject.has("company_id"))
						localAd.setCompany_id(localGlobalAdObject.getInt("company_id"));
					if(localGlobalAdObject.has("img"))
						localAd.setImg(localGlobalAdObject.getString("img"));
					if(localGlobalAdObject.has("info_id"))
						localAd.setInfo_id(localGlobalAdObject.getInt("info_id"));
					// The "class" value decides where a tapped ad leads: MainActivity opens a
					// company page for 1 and a message page for anything else.
					if(localGlobalAdObject.has("class"))
						localAd.setTypeClass(localGlobalAdObject.getInt("class"));
					mAdList.add(localAd);
				}
			}
		} catch (JSONException ex)
		{
			// 异常处理代码
			throw new Exception(ex.toString());
		}
	}
	
}
