/*
 * Checks that ThreadManager.startMultThread shows its progress dialog at once, routes each outcome
 * of the background task to exactly one callback and dismisses the dialog afterwards. Each case
 * runs on a fresh activity and ThreadManager.
 */
package com.example.youshi.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.youshi.TestUtil;
import com.example.youshi.net.MyHttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

	/**
	 * Runs one task whose reply carries retCode (null: no reply; "": a parse step that
	 * throws) and says which callback ran.
	 */
	private String dispatch(final String retCode) {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ThreadManager threadManager = new ThreadManager();
		final StringBuilder called = new StringBuilder();
		threadManager.startMultThread(activity, new ThreadManager.ResultListen() {
			@Override
			public MyHttpResponse onThreadRunning() {
				if (retCode == null) {
					return null;
				}
				// For a retCode of "" this throws NumberFormatException inside the task, which
				// must reach returnNull just like a missing reply.
				Integer.parseInt(retCode);
				MyHttpResponse response = new MyHttpResponse();
				response.retCode = retCode;
				return response;
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				called.append("success");
			}

			@Override
			public void returnError(MyHttpResponse pHttpResponse) {
				called.append("error");
			}

			@Override
			public void returnNull() {
				called.append("null");
			}
		});
		// The dialog must be showing before any background work has run.
		assertTrue(threadManager.mLoadingProgress.progressDialog.isShowing());
		TestUtil.finishBackgroundWork();
		// Whichever callback ran, the dialog is gone once the reply is handled.
		assertFalse(threadManager.mLoadingProgress.progressDialog.isShowing());
		return called.toString();
	}

	@Test
	public void dispatchesByRetCodeAndDismissesTheDialog() {
		// A retCode of "0" counts as success and "-1" as an error.
		assertEquals("success", dispatch("0"));
		assertEquals("error", dispatch("-1"));
		assertEquals("null", dispatch(null));
		assertEquals("null", dispatch(""));
	}
}
