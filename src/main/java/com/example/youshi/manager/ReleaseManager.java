/*
 * Wrappers over Log.d with tags prefixed "youshi_log:"; the two-argument form adds a label to the
 * tag, and printCurrentTime logs epoch milliseconds.
 */
package com.example.youshi.manager;

import android.util.Log;

public class ReleaseManager {
	public static final boolean releaseStatus = false;
	
	public static void printLog(String debugStr,String textStr){
		Log.d("youshi_log:"+debugStr+":", textStr);
	}
	
	public static void printLog(String textStr){
		Log.d("youshi_log::", textStr);
	}
	
	public static void printCurrentTime(String debugStr){
		Log.d("youshi_log:"+debugStr+":", String.valueOf(System.currentTimeMillis()));
	}	

}
