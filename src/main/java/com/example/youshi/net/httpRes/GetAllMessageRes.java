/*
 * Parses a message list reply. After the shared envelope, and only when ret_code is not the string
 * "-1", the result string is read for a paging flag and an info array, and each element becomes a
 * ProductMessage appended to mMessageList. The list is never cleared, so one instance parsing two
 * replies holds both sets.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.ProductMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetAllMessageRes extends BaseRes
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
			// Exceptions from fromJson are already plain Exceptions, so this wrap nests one more
			// java.lang.Exception prefix in the message.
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
			
			// Without an info key nothing is added; have_next likewise keeps its previous value
			// when its key is absent.
			if(localJsonObject.has("info"))
			{
				JSONArray localMessageList = localJsonObject.getJSONArray("info");
				for (int i = 0; i < localMessageList.length(); i++)
				{
					ProductMessage localMessage = new ProductMessage();
					// A non-object element fails this cast with a ClassCastException that fromJson
					// does not catch.
					JSONObject localMessageObject = (JSONObject) localMessageList.get(i);
					if(localMessageObject.has("id"))
						localMessage.setId(localMessageObject.getInt("id"));
					if(localMessageObject.has("user_id"))
						localMessage.setUser_id(localMessageObject.getInt("user_id"));
					if(localMessageObject.has("other_name"))
						localMessage.setOther_name(localMessageObject.getString("other_name"));
					if(localMessageObject.has("push_flag"))
						localMessage.setPush_flag(localMessageObject.getInt("push_flag"));
					if(localMessageObject.has("top_flag"))
						localMessage.setTop_flag(localMessageObject.getInt("top_flag"));
					if(localMessageObject.has("title"))
						localMessage.setTitle(localMessageObject.getString("title"));
					if(localMessageObject.has("content"))
						localMessage.setContent(localMessageObject.getString("content"));
					if(localMessageObject.has("contactor"))
						localMessage.setContactor(localMessageObject.getString("contactor"));
					if(localMessageObject.has("tel"))
						localMessage.setTel(localMessageObject.getString("tel"));
					if(localMessageObject.has("time"))
						localMessage.setTime(localMessageObject.getString("time").substring(0, 10));
					if(localMessageObject.has("lat"))
						localMessage.setLat(localMessageObject.getDouble("lat"));
					if(localMessageObject.has("lon"))
						localMessage.setLon(localMessageObject.getDouble("lon"));
					if(localMessageObject.has("addr"))
						localMessage.setAddr(localMessageObject.getString("addr"));
					if(localMessageObject.has("collect_count"))	
						localMessage.setCollect_count(localMessageObject.getInt("collect_count"));
					if(localMessageObject.has("img"))
						localMessage.setImg(localMessageObject.getString("img"));
					mMessageList.add(localMessage);
				}
			}
		} catch (JSONException ex)
		{
			// 异常处理代码
			throw new Exception(ex.toString());
		}
	}
}
