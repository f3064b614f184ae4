package com.example.youshi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.youshi.app.YouShiApplication;

import java.util.concurrent.ThreadPoolExecutor;

/** Shared test plumbing: lets the app's background work and what it posts back run to the end. */
public final class TestUtil {

	private TestUtil() {
	}

	/**
	 * Waits (up to 20 s) until every task given to the app's executor has ended, then runs what
	 * is queued on the paused main looper; repeats while that queued more background work.
	 */
	public static void finishBackgroundWork() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) YouShiApplication.getInstance().getExecutors();
		long deadline = System.currentTimeMillis() + 20000;
		do {
			while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("background work still running");
				}
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (pool.getCompletedTaskCount() < pool.getTaskCount());
	}
}
