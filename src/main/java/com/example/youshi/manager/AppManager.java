/*
 * Keeps weak references to registered activities so the app can close all of them at once. The
 * list grows only through addActivity and is emptied only by finishAllActivity. Finished
 * activities can be collected without being removed.
 */
package com.example.youshi.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppManager {
	
	/**
	 * 应用程序Activity管理类：用于Activity管理和应用程序退出
	 * 
	 */
	
	 /** 
	 *程序Activity栈 
	 */
	private final static ArrayList<WeakReference<Activity>> ACTIVITY_STACK = new ArrayList<>(); 

	/**
	 * 退出应用程序
	 * 
	 * 
	 */
	public static void AppExit()
	{
		// Exceptions while finishing are printed, not passed to the caller.
		try
		{
			finishAllActivity();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 添加Activity到Activity栈
	 * 
	 */
	public static void addActivity(Activity pActivity)
	{
		ACTIVITY_STACK.add(new WeakReference<>(pActivity));
	}

	/**
	 * 结束所有Activity
	 * 
	 */
	public static void finishAllActivity()
	{
		final int size = ACTIVITY_STACK.size();
		for (int i = 0; i < size ; i ++){
			if (ACTIVITY_STACK.get(i) != null){
				final WeakReference<Activity> weakReference = ACTIVITY_STACK.get(i);
				if (weakReference != null && weakReference.get() != null){
					weakReference.get().finish();
				}
			}
		}
		// Removes cleared and live entries alike, after finish has been called on each live one.
		ACTIVITY_STACK.clear();
	}



}
