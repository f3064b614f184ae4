/*
 * Checks that after init, a crash on any thread reaches the backend test server as exactly one log
 * entry naming the exception. It must then go on, as the same object, to the default handler that
 * was set when init ran, which is why the recording handler is installed before init.
 */
package com.example.youshi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalExceptionManagerTest extends BackendTest {

	/** Back to what the application installs, handing on to nothing, as under the test runner. */
	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(null);
		GlobalExceptionManager.getInstance().init(YouShiApplication.getInstance());
	}

	@Test
	public void aCrashIsSentAsLogThenHandedOn() throws Exception {
		// An array, because the lambda may only capture effectively final locals.
		final Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		GlobalExceptionManager.getInstance().init(YouShiApplication.getInstance());
		final RuntimeException crash = new RuntimeException("boom");

		Thread crashing = new Thread(() -> {
			throw crash;
		});
		crashing.start();
		// The wait is bounded, so a handler that never returns fails the assertion below instead
		// of hanging the run.
		crashing.join(10000);
		assertFalse(crashing.isAlive());

		List<String> logs = sServer.logs();
		assertEquals(1, logs.size());
		assertTrue(logs.get(0), logs.get(0).contains("java.lang.RuntimeException: boom"));
		assertSame(crash, handedOn[0]);
	}
}
