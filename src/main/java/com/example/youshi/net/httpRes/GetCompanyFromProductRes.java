/*
 * Parses a reply listing companies for a product. After the shared envelope, and only when
 * ret_code is not the string "-1", the result string yields a paging flag and a company array
 * whose elements become Company objects appended to mCompanyList. The list is created once per
 * instance and never cleared, so repeated calls accumulate.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.Company;
import com.example.youshi.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetCompanyFromProductRes extends BaseRes
{
	public int have_next;//是否有下一页
	
	public Object retObject;	
	
	public List<Company> mCompanyList = new ArrayList<Company>();
	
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
			// Wrapping here nests the message once more behind a java.lang.Exception prefix.
			throw new Exception(e.toString());
		}
	}
	
	public void fromJson(String content) throws Exception
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();
			
			// have_next keeps its previous value when the key is absent, so a reused instance may
			// report the paging flag of an earlier reply.
			if(localJsonObject.has("have_next"))
				have_next = localJsonObject.getInt("have_next");
			
			if(localJsonObject.has("company"))
			{
				JSONArray localCompanyList = localJsonObject.getJSONArray("company");
				for (int i = 0; i < localCompanyList.length(); i++)
				{
					Company localCompany = new Company();
					// Each element must be a JSON object; otherwise the cast throws
					// ClassCastException, which getResult then wraps.
					JSONObject localCompanyObject = (JSONObject) localCompanyList.get(i);
					if(localCompanyObject.has("id"))
						localCompany.setId(localCompanyObject.getInt("id"));
					if(localCompanyObject.has("name"))
						localCompany.setName(localCompanyObject.getString("name"));
					if(localCompanyObject.has("intro"))
						localCompany.setIntro(localCompanyObject.getString("intro"));
					if(localCompanyObject.has("lat"))
						localCompany.setLat(localCompanyObject.getDouble("lat"));
					if(localCompanyObject.has("lon"))
						localCompany.setLon(localCompanyObject.getDouble("lon"));
					if(localCompanyObject.has("img"))
						localCompany.setImg(localCompanyObject.getString("img"));
					if(localCompanyObject.has("tel"))
						localCompany.setTel(localCompanyObject.getString("tel"));
					// Unlike CompanySearchRes, contactor and email are not read here; every listed
					// key is optional per element.
					if(localCompanyObject.has("website"))
						localCompany.setWebsite(localCompanyObject.getString("website"));
					if(localCompanyObject.has("addr"))
						localCompany.setAddr(localCompanyObject.getString("addr"));
					if(localCompanyObject.has("push_flag"))
						localCompany.setPush_flag(localCompanyObject.getInt("push_flag"));
					if(localCompanyObject.has("intro2"))
						localCompany.setIntro2(localCompanyObject.getString("intro2"));
					if(localCompanyObject.has("distance"))
					{
						// distance is converted with Utils.getDecimalFormat before being stored.
						double resInfo = localCompanyObject.getDouble("distance");
						localCompany.setDistance(Utils.getDecimalFormat(resInfo));
					}	
					mCompanyList.add(localCompany);
				}
			}
		} catch (JSONException ex)
		{
			// 异常处理代码
			throw new Exception(ex.toString());
		}
	}
	
}
