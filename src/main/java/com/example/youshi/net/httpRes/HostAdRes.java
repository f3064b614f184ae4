/*
 * Reuses GlobalAdRes's parsing under another reply key, set before any parse runs.
 */
package com.example.youshi.net.httpRes;

/**
 * Reads the home page ads of the "home_ad" array into mAdList, as GlobalAdRes reads its own.
 */
public class HostAdRes extends GlobalAdRes
{
	public HostAdRes()
	{
		mAdKey = "home_ad";
	}
}
