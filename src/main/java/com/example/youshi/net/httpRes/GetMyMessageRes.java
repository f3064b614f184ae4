package com.example.youshi.net.httpRes;

import com.example.youshi.bean.ProductMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A page of the user's own posts: have_next and the "info" array in mMessageList.
 */
public class GetMyMessageRes extends BaseRes
{
	public int have_next;//是否有下一页
	
	public Object retObject;	
	
	public List<ProductMessage> mMessageList = new ArrayList<ProductMessage>();
	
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
			
			if(localJsonObject.has("have_next"))
				have_next = localJsonObject.getInt("have_next");
			
			if(localJsonObject.has("info"))
			{
				JSONArray localMessageList = localJsonObject.getJSONArray("info");
				for (int i = 0; i < localMessageList.length(); i++)
				{
					ProductMessage locaMessage = new ProductMessage();
					JSONObject localMessageObject = (JSONObject) localMessageList.get(i);
					if(localMessageObject.has("id"))
						locaMessage.setId(localMessageObject.getInt("id"));
					if(localMessageObject.has("user_id"))
						locaMessage.setUser_id(localMessageObject.getInt("user_id"));
					if(localMessageObject.has("other_name"))
						locaMessage.setOther_name(localMessageObject.getString("other_name"));
					if(localMessageObject.has("push_flag"))
						locaMessage.setPush_flag(localMessageObject.getInt("push_flag"));
					if(localMessageObject.has("top_flag"))
						locaMessage.setTop_flag(localMessageObject.getInt("top_flag"));
					if(localMessageObject.has("title"))
						locaMessage.setTitle(localMessageObject.getString("title"));
					if(localMessageObject.has("content"))
						locaMessage.setContent(localMessageObject.getString("content"));
					if(localMessageObject.has("contactor"))
						locaMessage.setContactor(localMessageObject.getString("contactor"));
					if(localMessageObject.has("tel"))
						locaMessage.setTel(localMessageObject.getString("tel"));
					if(localMessageObject.has("time"))
						locaMessage.setTime(localMessageObject.getString("time").substring(0, 10));
					if(localMessageObject.has("lat"))
						locaMessage.setLat(localMessageObject.getDouble("lat"));
					if(localMessageObject.has("lon"))
						locaMessage.setLon(localMessageObject.getDouble("lon"));
					if(localMessageObject.has("addr"))
						locaMessage.setAddr(localMessageObject.getString("addr"));
					if(localMessageObject.has("collect_count"))	
						locaMessage.setCollect_count(localMessageObject.getInt("collect_count"));
					if(localMessageObject.has("img"))
						locaMessage.setImg(localMessageObject.getString("img"));
					mMessageList.add(locaMessage);
				}
			}
		} catch (JSONException ex)
		{
			// 异常处理代码
			throw new Exception(ex.toString());
		}
	}
}
