/*
 * Holds an app message reply and fills it from JSON text through fromJson, which requires three
 * keys and reads six more only when present. A missing or mistyped required key raises a
 * JSONException that is rethrown as a plain Exception carrying its text. An absent optional key
 * leaves the field's existing value, whether the Java default or one set by the constructor or a
 * setter.
 */
package com.example.youshi.net.httpRes;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppMessageRes
{
	/**
	 * retCode	返回值
	 * errorInfo	错误信息
	 * currentActionCode	当前动作码
	 * updateUrl	APK下载地址
	 * versionCode	最新版本号
	 * mustFlag	强制更新标记
	 * updateInfo	更新信息
	 * resInfoVersionCode	资源版本号
	 * verifyOrderTm	订单未处理超时时间
	 */
	
	private int retCode;
	
	private int currentActionCode;
	
	private String errorInfo;
	
	private String updateUrl;
	
	private int versionCode;
	
	private int mustFlag;
	
	private String updateInfo;
	
	private int resInfoVersionCode;
	
	private int verifyOrderTm;
	
	public AppMessageRes()
	{
		
	}
	
	/**
	 * Sets only the update-related fields; retCode, errorInfo and currentActionCode stay at 0,
	 * null and 0 until fromJson or a setter assigns them.
	 */
	public AppMessageRes(String updateUrl, int versionCode, int mustFlag, String updateInfo, int resInfoVersionCode, int verifyOrderTm) 
	{
		this.updateUrl = updateUrl;
		this.versionCode = versionCode;
		this.mustFlag = mustFlag;
		this.updateInfo = updateInfo;
		this.resInfoVersionCode = resInfoVersionCode;
		this.verifyOrderTm = verifyOrderTm;
	}

	/**
	 * Needs the text of a JSON object; any other top-level value fails the cast with a
	 * ClassCastException that escapes unwrapped.
	 */
	public void fromJson(String content) throws Exception
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(content);

			JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();

			// The first three keys have no has check, so lacking one aborts parsing with the
			// fields read before it already assigned.
			retCode = localJsonObject.getInt("retCode");

			errorInfo = localJsonObject.getString("errorInfo");

			currentActionCode = localJsonObject.getInt("currentActionCode");

			// Optional keys keep prior values when absent: after new AppMessageRes(url, 5, 1,
			// info, 2, 30), a reply without versionCode still reports 5 from getVersionCode.
			if(localJsonObject.has("updateUrl"))
				updateUrl = localJsonObject.getString("updateUrl");
			
			if(localJsonObject.has("versionCode"))
				versionCode = localJsonObject.getInt("versionCode");
			
			if(localJsonObject.has("mustFlag"))
				mustFlag = localJsonObject.getInt("mustFlag");
			
			if(localJsonObject.has("updateInfo"))
				updateInfo = localJsonObject.getString("updateInfo");

			if(localJsonObject.has("verifyOrderTm"))
				verifyOrderTm = localJsonObject.getInt("verifyOrderTm");
			
			if(localJsonObject.has("resInfoVersionCode"))
				resInfoVersionCode  = localJsonObject.getInt("resInfoVersionCode");
			
		} catch (JSONException ex)
		{
			// 异常处理代码
			throw new Exception(ex.toString());
		}
	}

	public int getRetCode()
	{
		return retCode;
	}

	public void setRetCode(int retCode)
	{
		this.retCode = retCode;
	}

	public int getCurrentActionCode()
	{
		return currentActionCode;
	}

	public void setCurrentActionCode(int currentActionCode)
	{
		this.currentActionCode = currentActionCode;
	}

	public String getErrorInfo()
	{
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo)
	{
		this.errorInfo = errorInfo;
	}

	public String getUpdateUrl() 
	{
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) 
	{
		this.updateUrl = updateUrl;
	}

	public int getVersionCode() 
	{
		return versionCode;
	}

	public void setVersionCode(int versionCode) 
	{
		this.versionCode = versionCode;
	}

	public int getMustFlag() 
	{
		return mustFlag;
	}

	public void setMustFlag(int mustFlag) 
	{
		this.mustFlag = mustFlag;
	}

	public String getUpdateInfo() 
	{
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) 
	{
		this.updateInfo = updateInfo;
	}

	public int getResInfoVersionCode() 
	{
		return resInfoVersionCode;
	}

	public void setResInfoVersionCode(int resInfoVersionCode) 
	{
		this.resInfoVersionCode = resInfoVersionCode;
	}

	public int getVerifyOrderTm() {
		return verifyOrderTm;
	}

	public void setVerifyOrderTm(int verifyOrderTm) {
		this.verifyOrderTm = verifyOrderTm;
	}
	
}
