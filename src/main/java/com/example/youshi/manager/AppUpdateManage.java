/*
 * Checks the server for a newer app build and offers to download it. updateCheck submits an
 * UpdateThread to the application's shared pool. The thread calls HttpApi.getAppUpdate, stores the
 * URL, version code and notes in fields of the outer object, and posts a success or fail message
 * to mHandler. On success the handler compares the installed versionCode with the server's and
 * shows a reusable UpdateAppDialog, whose upgrade button starts UpdateServer with the full
 * download URL.
 */
package com.example.youshi.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.youshi.app.YouShiApplication;
import com.example.youshi.net.HttpApi;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.UpdateRes;
import com.example.youshi.server.UpdateServer;
import com.example.youshi.ui.widget.universalimageloader.UpdateAppDialog;
import com.example.youshi.util.PreferencesUtils;

import java.util.concurrent.ExecutorService;

/**
 * 软件升级
 * 
 */
public class AppUpdateManage {

	private Context mContext;
	private static AppUpdateManage mAppUpdateManage;
	private ExecutorService mExecutors;
	private static final int UPDATE_THREAD_SUCCESS = 0;
	private static final int UPDATE_THREAD_FAIL = 1;

	private boolean mIsNeedUpdate;
	private String mUpdateUrl;
	private int mNewVersionCode;
	private UpdateAppDialog mUpdateDialog;
	private PreferencesUtils mPreferencesUtils;
	private String mUpdateInfo;

	public AppUpdateManage(Context pContext) {
		this.mContext = pContext;
	}

	public static AppUpdateManage getInstance(Context pContext) {
		return mAppUpdateManage == null ? new AppUpdateManage(pContext)
				: mAppUpdateManage;
	}

	/**
	 * 软件版本号
	 * 
	 */
	public int getVersionCode() {
		// -1 marks a failed lookup; the handler treats it as no update rather than as an old
		// version.
		int verCode = -1;
		try {
			verCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			System.out.println("版本号获取异常:" + e.getMessage());
		}
		return verCode;
	}

	/**
	 * 软件版本名
	 * 
	 * 
	 */
	public String getVersionName() {
		// Returns an empty string when the package lookup fails.
		String versionName = "";
		try {
			versionName = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			System.out.println("版本号获取异常:" + e.getMessage());
		}
		return versionName;
	}

	/**
	 * 检测版本更新
	 * 
	 */
	public void updateCheck(int pMode) {
		// The pool is fetched on each call, so this must run after the Application's onCreate has
		// created it.
		mExecutors = ((YouShiApplication) mContext.getApplicationContext())
				.getExecutors();
		mPreferencesUtils = new PreferencesUtils(mContext);
		UpdateThread thread = new UpdateThread();
		// pMode only travels back as arg1 of the result message.
		thread.mode = pMode;
		mExecutors.submit(thread);
	}

	/**
	 * 软件升级线程
	 * 
	 * 
	 */
	public class UpdateThread extends Thread {
		/**
		 * Stays "-2" when the request or cast throws before ret_code is read, which sends the fail
		 * message.
		 */
		private String retCode = "-2";
		private int mode;
		private int verifyOrderTm;

		public UpdateThread() {
		}

		@Override
		public void run() {
			try {
				// 获取版本号
				HttpApi httpApi = ((YouShiApplication) mContext
						.getApplicationContext()).getHttpApi();
				MyHttpResponse httpResponse = httpApi.getAppUpdate();
				UpdateRes mUpdateRes = (UpdateRes) httpResponse.retObject;
				retCode = mUpdateRes.ret_code;
				mUpdateUrl = mUpdateRes.update_url;
				mNewVersionCode = Integer.valueOf(mUpdateRes.version_code);
				mUpdateInfo = mUpdateRes.update_info;

			} catch (Exception e) {
				ReleaseManager.printLog(e.toString());
			}

			// Runs on an executor thread; the result goes to mHandler, whose looper is that of the
			// thread that built this object.
			mMessage = mHandler.obtainMessage();
			if (retCode.equals("0")) {
				mMessage.what = UPDATE_THREAD_SUCCESS;
				mMessage.arg1 = mode;
			} else {
				mMessage.what = UPDATE_THREAD_FAIL;
				mMessage.arg1 = mode;
			}
			mHandler.sendMessage(mMessage);
		}
	}

	private Message mMessage;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// For example, installed code 5 and server code 7 show the dialog; equal or higher
			// installed codes, or a -1 lookup, show nothing.
			case UPDATE_THREAD_SUCCESS:
				// 是否需要更新
				if (getVersionCode() != -1 && getVersionCode() < mNewVersionCode) {
					showUpdateTips();
				} else {
					getVersionCode();
				}
				break;

			case UPDATE_THREAD_FAIL:
				break;
			}

		}

	};

	private void showUpdateTips() {
		// The dialog and its listeners are built once and reused, so later calls show the text of
		// the first check.
		if (mUpdateDialog == null) {
			String titleStr= "软件升级";
			String contentHintStr = "";
			String contentStr=mUpdateInfo;
			
			if(contentStr != null && contentStr != ""){				
				contentHintStr = contentStr;
			}
			
			String positiveStr="升级";
			String negativeStr="取消";
			
			mUpdateDialog = new UpdateAppDialog(mContext,titleStr,contentHintStr,positiveStr,negativeStr);
			
			mUpdateDialog.setBtnOkClickListener(new UpdateAppDialog.btnOkClickListener() {
			
				@Override
				public void btnOkClick(View v) {			
					mUpdateDialog.dismiss();
					Intent intent = new Intent(mContext, UpdateServer.class);
					// The extra key is "updateUr"; its value joins HttpApi's yuming_url with the
					// update_url from the server.
					intent.putExtra("updateUr", YouShiApplication.getInstance().getHttpApi().yuming_url+mUpdateUrl);					
					mContext.startService(intent);					
				}
			});
			
			mUpdateDialog.setBtnCancelClickListener(new UpdateAppDialog.btnCancelClickListener() {
				@Override
				public void btnCancelClick(View v) {
					// Cancel closes the dialog without starting a download; the object is kept for
					// the next show.
					mUpdateDialog.cancel();
				}
			});
		}
		
		mUpdateDialog.show();
	}
}
