/*
 * Installs itself as the process-wide handler for uncaught exceptions; on a crash it logs the
 * thread name and stack trace, uploads that text through the application's HttpApi and then hands
 * the exception to the handler that was installed before. init must run before any crash, since it
 * supplies the context used to reach the application.
 */
package com.example.youshi.util;

import android.content.Context;

import com.example.youshi.app.YouShiApplication;
import com.example.youshi.manager.ReleaseManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局异常处理：崩溃信息经 HttpApi.sendLog 上传到服务器，再交给原来的处理器
 */
public class GlobalExceptionManager implements Thread.UncaughtExceptionHandler {

	private static GlobalExceptionManager mGlobalExceptionManager;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static GlobalExceptionManager getInstance() {
		if (mGlobalExceptionManager == null) {
			mGlobalExceptionManager = new GlobalExceptionManager();
		}
		return mGlobalExceptionManager;
	}

	/**
	 * 设为默认的异常处理器，记下原来的处理器
	 */
	public void init(Context pContext) {
		mContext = pContext;
		// A second init keeps the handler found the first time instead of pointing at itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		// The uploaded text is the thread name, a newline, then the full stack trace.
		final String log = thread.getName() + "\n" + writer.toString();
		ReleaseManager.printLog("crash", log);
		// The upload runs on its own thread (the crash may be on the UI thread, where network
		// calls are refused) and is waited for, so it ends before the process is handed on.
		Thread sendThread = new Thread() {
			@Override
			public void run() {
				((YouShiApplication) mContext.getApplicationContext()).getHttpApi().sendLog(log);
			}
		};
		sendThread.start();
		try {
			sendThread.join();
		} catch (InterruptedException e) {
			ReleaseManager.printLog(e.toString());
		}
		// With no earlier handler the method returns after the upload.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
