/*
 * Runs one StubServer per test class, from before its first test to after its last.
 */
package com.example.youshi;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.StubServer;

/**
 * Base of the test classes that run the app against the backend replacement: one server per
 * class, started before the application is created, so its HttpApi points at it.
 */
public abstract class BackendTest {

	protected static StubServer sServer;

	@BeforeClass
	public static void startBackend() {
		sServer = TestUtil.startBackend();
	}

	@AfterClass
	public static void stopBackend() {
		sServer.stop();
		// The property is cleared so a later class does not find a stopped server's address.
		System.clearProperty("youshi.server");
	}
}
