package com.example.youshi.net.httpRes;

import com.example.youshi.bean.Ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the home page ads of the "home_ad" array into mAdList.
 */
public class HostAdRes extends BaseRes
{
	public Object retObject;	
	
	public List<Ad> mAdList = new ArrayList<Ad>();
	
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
			
			if(localJsonObject.has("home_ad"))
			{
				JSONArray localHomeAdList = localJsonObject.getJSONArray("home_ad");
				for (int i = 0; i < localHomeAdList.length(); i++)
				{
					Ad localAd = new Ad();
					JSONObject localHomeAdObject = (JSONObject) localHomeAdList.get(i);
					if(localHomeAdObject.has("company_id"))
						localAd.setCompany_id(localHomeAdObject.getInt("company_id"));
					if(localHomeAdObject.has("img"))
						localAd.setImg(localHomeAdObject.getString("img"));
					if(localHomeAdObject.has("info_id"))
						localAd.setInfo_id(localHomeAdObject.getInt("info_id"));
					if(localHomeAdObject.has("class"))
						localAd.setTypeClass(localHomeAdObject.getInt("class"));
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
