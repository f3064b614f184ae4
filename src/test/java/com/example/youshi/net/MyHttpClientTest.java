/*
 * Runs MyHttpClient against an in-process JDK HttpServer bound to a free loopback port, so the
 * headers and body the client sends can be recorded and the replies controlled. One test checks
 * form encoding and cookie handling. The other checks that non-200 replies give null without
 * exhausting the client's connections.
 */
package com.example.youshi.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyHttpClientTest {

	@Test
	public void postsAnEncodedFormAndSendsTheCookieBack() throws Exception {
		// Three entries are added per request (Content-Type, Cookie, body), so index 4 is the
		// second request's Cookie header.
		final List<String> seen = new ArrayList<String>();
		// Port 0 lets the system choose a free port; it is read back when building the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			seen.add(exchange.getRequestHeaders().getFirst("Content-Type"));
			seen.add(exchange.getRequestHeaders().getFirst("Cookie"));
			seen.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Every reply sets a cookie, which the client must send back on its next request.
			exchange.getResponseHeaders().add("Set-Cookie", "sid=42");
			byte[] reply = "{\"ret_code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php?g=Home&m=AppDefault&a=";
		// The form mixes a non-ASCII character, a space, '&' and '=', plus a pair whose value is
		// null.
		List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("action_code", "133"),
				new BasicNameValuePair("key", "石 a&b=c"), new BasicNameValuePair("lat", null));
		MyHttpClient client = new MyHttpClient();
		try {
			assertEquals("{\"ret_code\":\"0\"}", client.httpPostFromNetOne(url + "SearchInfo", form));
			// Sent only so that its Cookie header can be inspected.
			client.httpPostFromNetOne(url + "SearchInfo", form);
		} finally {
			server.stop(0);
		}
		assertEquals("application/x-www-form-urlencoded", seen.get(0));
		// The first request has no cookie yet.
		assertNull(seen.get(1));
		// UTF-8 percent-encoding with space as '+', '&' and '=' escaped, and the null value sent
		// as an empty "lat=".
		assertEquals("action_code=133&key=%E7%9F%B3+a%26b%3Dc&lat=", seen.get(2));
		// Checked with endsWith, so other content before the returned cookie is allowed.
		assertTrue(seen.get(4), seen.get(4).endsWith("sid=42"));
	}

	/**
	 * Replies other than 200 give null and hand their connection back: the client's pool keeps two
	 * connections to a server, so a request after such replies would otherwise wait for one until
	 * its 5 s timeout and give null too.
	 */
	@Test
	public void repliesOtherThan200GiveNullAndFreeTheirConnection() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The request body is drained before replying.
			exchange.getRequestBody().readAllBytes();
			// Only Login is answered with 200; every other action gets 500 with an HTML body.
			boolean ok = exchange.getRequestURI().getQuery().endsWith("a=Login");
			byte[] reply = (ok ? "{\"ret_code\":\"0\"}" : "<html>服务器错误</html>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(ok ? 200 : 500, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php?g=Home&m=AppDefault&a=";
		MyHttpClient client = new MyHttpClient();
		try {
			// Two GETs and two POSTs fail first, so each path alone is enough to tie up
			// connections. The last call shows whether any were kept.
			assertEquals(Arrays.asList(null, null, null, null, "{\"ret_code\":\"0\"}"), Arrays.asList(
					client.httpGetFromNetOne(url + "GetHome", null), client.httpGetFromNetOne(url + "GetHome", null),
					client.httpPostFromNetOne(url + "GetInfoClass", null), client.httpPostFromNetOne(url + "GetInfoClass", null),
					client.httpPostFromNetOne(url + "Login", null)));
		} finally {
			server.stop(0);
		}
	}
}
