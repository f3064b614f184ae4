/*
 * Static toast helper. init keeps a context and creates one Toast, and every show method rewrites
 * that same Toast's text and duration before showing it. init must therefore run before any of
 * them.
 */
package com.example.youshi.util;

import android.content.Context;
import android.widget.Toast;

import com.example.youshi.manager.ReleaseManager;

import java.io.IOException;

public class NotificationUtil {
	private static final boolean DEBUG = true;
	private static Toast mToast;
	private static Context mContext;
	private static final String TAG = "NotificationsUtil";

	/**
	 * 初始化
	 * 
	 * @param context
	 *            context
	 */
	public static void init(Context context) {
		mContext = context;
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	/**
	 * 提示失败
	 * 
	 * @param context
	 * @param e
	 */
	public static void ToastReasonForFailure(Context context, Exception e) {
		if (DEBUG)
			ReleaseManager.printLog(TAG, "Toasting for exception: ");
		// A null exception shows nothing; both branches show the same text and differ only in what
		// they log.
		if (e != null) {
			if (e instanceof IOException) {
				mToast.setText("网络异常");
				mToast.setDuration(2000);
				mToast.show();
				if (DEBUG)
					ReleaseManager.printLog(TAG, "exception IOException");
			}
			else {
				mToast.setText("网络异常");
				mToast.setDuration(2000);
				mToast.show();
				if (DEBUG)
					ReleaseManager.printLog(TAG, "exception other");
			}
		}

	}

	/**
	 * 显示通知
	 * 
	 * @param message
	 *            message
	 */
	public static void showNotification(String message) {
		mToast.setText(message);
		mToast.setDuration(2000);
		mToast.show();
	}

	/**
	 * 显示网络异常通知
	 */
	public static void showNetErrorNotification() {
		mToast.setText("网络异常");
		mToast.setDuration(2000);
		mToast.show();
	}

	/**
	 * 根据资源id显示通知
	 * 
	 * @param strId
	 *            strId
	 */
	public static void showNotification(int strId) {
		// Resolves the resource through the context saved by init.
		String message = mContext.getResources().getString(strId);
		mToast.setText(message);
		mToast.setDuration(2000);
		mToast.show();
	}

	/**
	 * 显示通知，并设置显示时间
	 * 
	 * @param message
	 *            message
	 * @param showLength
	 *            showLength
	 */
	public static void showNotification(String message, int showLength) {
		mToast.setText(message);
		// The caller's duration is passed to the Toast unchanged, unlike the other methods, which
		// set 2000.
		mToast.setDuration(showLength);
		mToast.show();
	}

}
