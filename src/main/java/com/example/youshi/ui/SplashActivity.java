/*
 * Splash screen that clears the open-global-ad preference, starts location updates, fires two
 * background requests through ThreadManager and, on a separate thread, opens SecondActivity once
 * at least waitTime has passed since start. One request chain fetches system settings and then the
 * global ad list; the other re-logs in a stored user and refreshes the saved user record.
 * Navigation does not wait for either request, so the ad list saved to preferences is seen only by
 * reads that happen after the reply lands.
 */
package com.example.youshi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.UserInfo;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GlobalAdRes;
import com.example.youshi.net.httpRes.LoginRes;
import com.example.youshi.net.httpRes.SystemSettingRes;
import com.example.youshi.util.LocationManager;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.PreferencesUtils;
import com.example.youshi.util.Utils;

import java.util.concurrent.ExecutorService;

public class SplashActivity extends Activity {
	ExecutorService mExecutor;
	/**
	 * Start time in milliseconds, taken just before the requests are fired.
	 */
	private long runTime;
	/**
	 * Minimum time in milliseconds the splash stays up.
	 */
	private long waitTime = 2000;
	public ThreadManager mThreadManager;
	public PreferencesUtils mPreferencesUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mThreadManager = new ThreadManager();
		mPreferencesUtils = new PreferencesUtils(this);
		
		// Reset to 0 on every launch; SecondActivity sets it to 1 when its ad is tapped.
		mPreferencesUtils.setIsOpenGlobalAd(0);
		initLocation();
		runTime = System.currentTimeMillis();
		initApp();
		// toIndex may sleep, so it runs on its own thread rather than blocking the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				toIndex();
			}
		}).start();
	}

	private void initApp() {
		///////////////////系统选项//////////////////////////
		mThreadManager.startMultThread(this, false,
				new ThreadManager.ResultListen() {
					@Override
					public MyHttpResponse onThreadRunning() {
						return YouShiApplication.getInstance().getHttpApi()
								.getSysSetting();
					}
					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {
						SystemSettingRes localSystemSettingRes = (SystemSettingRes) pHttpResponse.retObject;
						// 2,获取全局选项
						YouShiApplication.getInstance().openGlobalAd = (localSystemSettingRes.ad_all_show == 1);
						YouShiApplication.topDeleteScore = localSystemSettingRes.day_of_score;
						ReleaseManager.printLog("getGlobalAd");
						// 3，获取广告
						SplashActivity.this.mThreadManager
								.startMultThread(
										SplashActivity.this,
										false,
										new ThreadManager.ResultListen() {
											@Override
											public void returnSuccess(
													MyHttpResponse pHttpResponse) {
												
												// Saved so SecondActivity and MyBaseActivity can
												// read it back with getGlobalAdList.
												GlobalAdRes localGlobalAdRes = (GlobalAdRes) pHttpResponse.retObject;
												mPreferencesUtils.setGlobalAdList(localGlobalAdRes.mAdList);
											}
											@Override
											public void returnError(
													MyHttpResponse pHttpResponse) {
											}
											@Override
											public void returnNull() {
												NotificationUtil
														.showNotification("网络异常");
											}
											@Override
											public MyHttpResponse onThreadRunning() {
												ReleaseManager.printLog("getGlobalAd——onThreadRunning");
												return YouShiApplication.getInstance().getHttpApi().getGlobalAd();
											};
										});
					}
					@Override
					public void returnError(MyHttpResponse pHttpResponse) {
					}
					@Override
					public void returnNull() {
						ReleaseManager.printLog("获取全局广告异常");
						NotificationUtil.showNotification("网络异常");
					}
				});
		///////////////////登录//////////////////////////
		mThreadManager.startMultThread(this, false,
				new ThreadManager.ResultListen() {
					@Override
					public MyHttpResponse onThreadRunning() {
						UserInfo useInfo = Utils.getUseInfo();
						// With no stored user or an id of 0 the login is skipped by returning
						// null.
						if (useInfo == null||useInfo.getId()==0) {
							return null;
						} else {
							YouShiApplication.getInstance().mUseInfo = useInfo;
							int use_type = useInfo.getUse_type();
							String use_pwd = "";
							// The stored password is sent only when use_type equals 1; otherwise
							// an empty string goes to Login.
							if (use_type == 1) {
								use_pwd = useInfo.getUser_pwd();
							}
							String user_name = useInfo.getUser_name();
							String wei_id = useInfo.getWei_id();
							String qq_id = useInfo.getQq_id();
							MyHttpResponse mLogin = YouShiApplication
									.getInstance().getHttpApi()
									.Login(use_type, user_name, use_pwd, wei_id, qq_id);

							// When retCode is "0" the server's user record gets the locally stored
							// user_pwd, wei_id and qq_id copied in, becomes the session user and
							// is persisted through Utils.setUseInfo.
							if (mLogin.retCode.equals("0")) {
								LoginRes retObject = (LoginRes) mLogin.retObject;
								retObject.app_user.setUser_pwd(YouShiApplication
										.getInstance().mUseInfo.getUser_pwd());
								retObject.app_user.setWei_id(YouShiApplication
										.getInstance().mUseInfo.getWei_id());
								retObject.app_user.setQq_id(YouShiApplication
										.getInstance().mUseInfo.getQq_id());

								// When use_type is 1 the server's img path is prefixed with
								// yuming_url; otherwise the locally stored img is kept.
								if (retObject.app_user.getUse_type() == 1) {
									retObject.app_user
											.setImg(YouShiApplication
													.getInstance()
													.getHttpApi().yuming_url
													+ retObject.app_user
															.getImg());
								} else {
									retObject.app_user
											.setImg(YouShiApplication
													.getInstance().mUseInfo
													.getImg());
								}
								YouShiApplication.getInstance().mUseInfo = retObject.app_user;
								Utils.setUseInfo(YouShiApplication
										.getInstance().mUseInfo);
								return mLogin;
							}
							return mLogin;
						}
					}

					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {

					}

					@Override
					public void returnError(MyHttpResponse pHttpResponse) {
						// A failed login drops the stored user and the session's.
						mPreferencesUtils.setUseInfo(null);
						YouShiApplication.mUseInfo.clear();
					}

					@Override
					public void returnNull() {

					}
				});
	}

	/**
	 * Sleeps out whatever remains of waitTime since runTime; e.g. 700 ms elapsed gives a 1300 ms
	 * sleep, and 2000 ms or more gives none, before opening SecondActivity and finishing.
	 */
	private void toIndex() {
		long waitTime_ = 0;
		long currentTime;
		/**********用来获取程序启动启动到现在的时间 包括程序的初始化**************/
		currentTime = System.currentTimeMillis() - runTime;
		/**********看用时多久 够不够给定的时间*******/
		if (currentTime < waitTime) {
			waitTime_ = waitTime - currentTime;
		}
		if (waitTime_ > 0) {
			SystemClock.sleep(waitTime_);
		}
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), SecondActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Starts the shared LocationManager instance.
	 */
	public void initLocation() {
		LocationManager mLocationManager = LocationManager.getInstance();
		mLocationManager.start();
	}
	/**
	 * Hands every message to Handler's default handling and adds nothing.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
}
