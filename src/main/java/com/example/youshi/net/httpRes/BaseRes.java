/*
 * Parses the envelope that every reply shares into public fields and gives subclasses two string
 * decoders. Subclasses override getResult to call fromBaseJson first and then parse the result
 * string through their own fromJson.
 */
package com.example.youshi.net.httpRes;

import android.util.Base64;

import com.example.youshi.manager.ReleaseManager;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseRes
{
	public String ret_code;
	public String message;
	public int action_code;
	public String result;
	
	/**
	 * All four keys are required; the raw reply is logged before parsing, and a JSONException is
	 * rethrown as a plain Exception with its text.
	 */
	public void fromBaseJson(String content) throws Exception
	{
		try
		{
			ReleaseManager.printLog("youshi收content：", content);
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();	
			
			ret_code = localJsonObject.getString("ret_code");
			message = localJsonObject.getString("message");
			action_code = localJsonObject.getInt("action_code");
			result = localJsonObject.getString("result");
			ReleaseManager.printLog("youshi收result：action_code"+action_code + ":"+ result);
			
		} catch (JSONException ex)
		{
			throw new Exception(ex.toString());
		}
	}
	
	/**
	 * Each subclass parses the whole reply here; the base has no payload.
	 */
	public void getResult(String content) throws Exception
	{
	}
	
	/**
	 * Each subclass parses the result string here; the base has no payload.
	 */
	public void fromJson(String content) throws Exception
	{
	}
	
	//Base64解码
	public String DecodeBase64(String pString)
	{
		// Builds the String from the decoded bytes with the platform default charset.
		return new String(Base64.decode(pString, Base64.DEFAULT));
	}
	
	//UrlDecode解码
	public String UrlDecode(String str)
	{
		String encode = "UTF-8";
		// If decoding throws anything, this empty string is what gets returned.
		String result = "";
		try {
			result = URLDecoder.decode(str,encode);
		} catch(Exception e){
		}catch (Throwable e) {
		}
		return result;
	}
}
