package com.example.youshi.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.youshi.app.YouShiApplication;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalExceptionManagerTest {

	private static HttpServer sServer;
	private static volatile String sLastForm = "";
	private final Thread.UncaughtExceptionHandler mOriginal = Thread.getDefaultUncaughtExceptionHandler();

	/** Runs before the application is created, so its HttpApi talks to this server. */
	@BeforeClass
	public static void startServer() throws Exception {
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		sServer.createContext("/", exchange -> {
			sLastForm = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8), "UTF-8");
			byte[] reply = "{\"ret_code\":\"0\",\"message\":\"ok\",\"action_code\":149,\"result\":\"{}\"}".getBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		sServer.start();
		System.setProperty("youshi.server", "http://127.0.0.1:" + sServer.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer() {
		System.clearProperty("youshi.server");
		sServer.stop(0);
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

		assertTrue(sLastForm, sLastForm.startsWith("action_code=149&log="));
		assertTrue(sLastForm, sLastForm.contains("java.lang.RuntimeException: boom"));
		assertSame(crash, handedOn[0]);
	}
}
