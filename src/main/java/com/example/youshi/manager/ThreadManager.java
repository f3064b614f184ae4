/*
 * Runs a caller's blocking step, onThreadRunning, off the main thread and hands its MyHttpResponse
 * to one callback on the UI thread. startMultThread submits a MultThread to the application's
 * shared pool and may show a loading dialog, which is dismissed after the callback.
 * startSingleThread uses an AsyncTask with no dialog. Callbacks are returnSuccess for retCode "0",
 * returnError for other codes (only "-1" in MultThread) and returnNull when no reply came.
 */
package com.example.youshi.manager;

import android.app.Activity;
import android.os.AsyncTask;

import com.example.youshi.app.YouShiApplication;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.ui.widget.LoadingProgress;

public class ThreadManager {

	private Thread mThread;
	/**
	 * One dialog per ThreadManager, built with the Activity of the first call that needs it and
	 * reused after that.
	 */
	public LoadingProgress mLoadingProgress;
	/**
	 * 异步任务线程，线程池管理
	 * 
	 * @param pActivity
	 *            上下文
	 * @param isShowProgress
	 *            是否显示提示
	 * @param pResultListen
	 *            异步回调
	 */
	public void startMultThread(Activity pActivity, boolean isShowProgress,
			ResultListen pResultListen) {
		MultThread mMultThread = new MultThread(pResultListen, pActivity);
		// With isShowProgress false no dialog is shown, but one left from an earlier call is still
		// dismissed when this task ends.
		if (isShowProgress) {
			if (mLoadingProgress == null)
				mLoadingProgress = new LoadingProgress(pActivity, "");
			mLoadingProgress.showProgressDialog();
		}
		
		YouShiApplication.getInstance().getExecutors().submit(mMultThread);

	}

	/**
	 * 异步任务线程，线程池管理
	 * 
	 * @param pActivity
	 *            上下文
	 * @param pResultListen
	 *            异步回调
	 */
	public void startMultThread(Activity pActivity, ResultListen pResultListen) {
		MultThread mMultThread = new MultThread(pResultListen, pActivity);
		if (mLoadingProgress == null)
			mLoadingProgress = new LoadingProgress(pActivity, "");
		mLoadingProgress.showProgressDialog();
		YouShiApplication.getInstance().getExecutors().submit(mMultThread);
	}

	/**
	 * 异步任务线程，线程池管理
	 * 
	 * @param pActivity
	 *            上下文
	 * @param tips
	 *            提示文字
	 * @param pResultListen
	 *            异步回调
	 */
	public void startMultThread(Activity pActivity, String tips,
			ResultListen pResultListen) {
		MultThread mMultThread = new MultThread(pResultListen, pActivity);
		if (mLoadingProgress == null)
			mLoadingProgress = new LoadingProgress(pActivity, "");
		// Same flow as above, but the dialog shows tips; a missing dialog is first created with an
		// empty message.
		mLoadingProgress.showProgressDialog(tips);
		YouShiApplication.getInstance().getExecutors().submit(mMultThread);
	}

	/**
	 * 异步任务线程，AsyncTask管理
	 * 
	 * @param pActivity
	 *            上下文
	 * @param pResultListen
	 *            异步回调
	 */
	@SuppressWarnings("unchecked")
	public void startSingleThread(Activity pActivity, ResultListen pResultListen) {
		SingleAsyncTask mSingleThread = new SingleAsyncTask(pResultListen,
				pActivity);
		// Runs on AsyncTask's own executor, not the application's shared pool, so these tasks do
		// not use MultThread's threads.
		mSingleThread.execute();
	}

	public class MultThread extends Thread {

		private MyHttpResponse mHttpResponse;
		private ResultListen mResultListen;
		private Activity mActivity;

		public MultThread(ResultListen pResultListen, Activity pActivity) {
			mResultListen = pResultListen;
			mActivity = pActivity;
		}

		@Override
		public void run() {
			if (mResultListen != null) {
				ReleaseManager.printLog("chj", "mResultListen_run");
				try {
					mHttpResponse = mResultListen.onThreadRunning();
				} catch (RuntimeException e) {
					// A failed step counts as no reply: returnNull runs and the dialog is dismissed.
					ReleaseManager.printLog(e.toString());
				}
			}

			// Callbacks and the dialog dismissal are posted to the UI thread so callers may touch
			// views in them; mHttpResponse is written before the post, so the Runnable sees it.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ReleaseManager.printLog("chj", "runOnUiThread");
					if (mResultListen != null && mHttpResponse != null) {

						if (mHttpResponse.retCode.equals("0")) {
							mResultListen.returnSuccess(mHttpResponse);
						} else if (mHttpResponse.retCode.equals("-1")) {
							mResultListen.returnError(mHttpResponse);
						}
					} else {
						// Reached when onThreadRunning returned null or threw.
						mResultListen.returnNull();
					}
					if (mLoadingProgress != null)
						mLoadingProgress.progressDismiss();
				}
			});

		}
	}

	@SuppressWarnings("rawtypes")
	public class SingleAsyncTask extends
			AsyncTask<Object, Void, MyHttpResponse> {

		private MyHttpResponse mHttpResponse;
		private ResultListen mResultListen;
		private Activity mActivity;

		SingleAsyncTask(ResultListen pResultListen, Activity pActivity) {
			mResultListen = pResultListen;
			mActivity = pActivity;
		}

		@Override
		protected MyHttpResponse doInBackground(Object[] params) {
			if (mResultListen != null) {
				try {
					mHttpResponse = mResultListen.onThreadRunning();
				} catch (RuntimeException e) {
					ReleaseManager.printLog(e.toString());
				}
			}
			// Null when onThreadRunning returned null or threw; onPostExecute then takes the
			// returnNull path.
			return mHttpResponse;
		}

		@Override
		protected void onPostExecute(MyHttpResponse pHttpResponse) {
			if (mResultListen != null && mHttpResponse != null) {
				// Unlike MultThread, every non-"0" code goes to returnError here.
				if (mHttpResponse.retCode.equals("0")) {
					mResultListen.returnSuccess(mHttpResponse);
				} else {
					mResultListen.returnError(mHttpResponse);
				}
			} else {
				mResultListen.returnNull();
			}
			super.onPostExecute(pHttpResponse);
		}

	}

	// 返回值
	public interface ResultListen {
		/**
		 * Runs on a worker thread and may block; a RuntimeException it throws is logged and
		 * treated like a null result.
		 */
		public MyHttpResponse onThreadRunning();

		public void returnSuccess(MyHttpResponse pHttpResponse);

		public void returnError(MyHttpResponse pHttpResponse);

		public void returnNull();
	}
}
