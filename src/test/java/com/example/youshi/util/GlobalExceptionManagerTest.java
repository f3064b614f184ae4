package com.example.youshi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalExceptionManagerTest {

	private static StubServer sServer;
	private final Thread.UncaughtExceptionHandler mOriginal = Thread.getDefaultUncaughtExceptionHandler();

	/** Runs before the application is created, so its HttpApi talks to the stub backend. */
	@BeforeClass
	public static void startServer() {
		sServer = TestUtil.startBackend();
	}

	@AfterClass
	public static void stopServer() {
		System.clearProperty("youshi.server");
		sServer.stop();
	}

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(mOriginal);
	}

	@Test
	public void aCrashIsSentAsLogThenHandedOn() throws Exception {
		final Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		GlobalExceptionManager.getInstance().init(YouShiApplication.getInstance());
		final RuntimeException crash = new RuntimeException("boom");

		Thread crashing = new Thread(() -> {
			throw crash;
		});
		crashing.start();
		crashing.join();

		List<String> logs = sServer.logs();
		assertEquals(1, logs.size());
		assertTrue(logs.get(0), logs.get(0).contains("java.lang.RuntimeException: boom"));
		assertSame(crash, handedOn[0]);
	}
}
