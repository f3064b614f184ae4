/*
 * Reads one page of system messages. getResult lets fromBaseJson read the envelope and, unless
 * ret_code is "-1", fromJson parses result into have_next and one SystemNew per "sys_message"
 * entry. MainActivity compares these ids with the ones already read to decide on its badge. JSON
 * errors are rethrown as a plain Exception carrying the original's text.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.SystemNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A page of system messages: have_next and the "sys_message" array in mSystemNewList.
 */
public class GetSystemNewRes extends BaseRes
{
	public int have_next;//是否有下一页
	
	public Object retObject;	
	
	public List<SystemNew> mSystemNewList = new ArrayList<SystemNew>();
	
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
			
			// A reply without have_next leaves the field unchanged, which is 0 on a new object.
			if(localJsonObject.has("have_next"))
				have_next = localJsonObject.getInt("have_next");
			
			if(localJsonObject.has("sys_message"))
			{
				JSONArray localSystemNewList = localJsonObject.getJSONArray("sys_message");
				for (int i = 0; i < localSystemNewList.length(); i++)
				{
					// Every entry becomes a SystemNew even if it has none of the four keys; any
					// absent field keeps whatever a new SystemNew holds.
					SystemNew localSystemNew = new SystemNew();
					JSONObject localSystemNewObject = (JSONObject) localSystemNewList.get(i);
					if(localSystemNewObject.has("msg_id"))
						localSystemNew.setMsg_id(localSystemNewObject.getInt("msg_id"));
					if(localSystemNewObject.has("title"))
						localSystemNew.setTitle(localSystemNewObject.getString("title"));
					if(localSystemNewObject.has("tm"))
						localSystemNew.setTm(localSystemNewObject.getString("tm"));
					if(localSystemNewObject.has("content"))
						localSystemNew.setContent(localSystemNewObject.getString("content"));
					mSystemNewList.add(localSystemNew);
				}
			}
		} catch (JSONException ex)
		{
			// 异常处理代码
			throw new Exception(ex.toString());
		}
	}
}
