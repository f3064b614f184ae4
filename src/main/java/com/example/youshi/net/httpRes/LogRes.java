/*
 * Parses only the reply envelope through fromBaseJson, wrapping any failure in a plain Exception
 * with its text.
 */
package com.example.youshi.net.httpRes;

/**
 * Only the envelope is read; result stays as unparsed text.
 */
public class LogRes extends BaseRes {
	
	private Object retObject;	
	
	public void getResult(String content) throws Exception
	{
		try 
		{
			fromBaseJson(content);
			
		} catch (Exception e) 
		{
			throw new Exception(e.toString());
		}
	}
}
