/*
 * Replacement of the YouShi app's web backend (the real one cannot be had), written from the
 * protocol the client code implies (see README): plain JDK HttpServer + Gson, state in memory,
 * seeded from seed.json beside this file; images and the APK it hands out are under files/.
 * Seed accounts (passwords are stored as md5): admin / admin123 (right_flag 1, score 100),
 * zhangsan / 123456 (score 30), lisi / 123456 (score 5), and a WeChat user with wei_id wx_demo.
 * Start alone: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer
 *   -Dexec.classpathScope=test -Dexec.args=8080
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {
	private static final String[] USER_KEYS = {"id", "user_name", "contactor", "right_flag", "tel", "company", "addr", "lat", "lon", "img", "score", "user_type"};
	private static final String[] INFO_KEYS = {"id", "user_id", "push_flag", "top_flag", "title", "content", "contactor", "tel", "time", "lat", "lon", "addr", "collect_count"};
	private static final String[] COMPANY_KEYS = {"id", "name", "intro", "intro2", "img", "tel", "addr", "contactor", "email", "website", "lat", "lon", "push_flag"};
	private static final String[] TALK_KEYS = {"user_id", "user_name", "recv_user_id", "recv_user_name", "msg_flag", "info_id", "content", "tm"};

	private final HttpServer mServer;
	private final ExecutorService mExecutor;
	private final JsonObject mSeed;
	private final List<JsonObject> mUsers, mPosts, mCompanies, mProducts, mNotices;
	private final List<JsonObject> mTalks = new ArrayList<JsonObject>();
	private final List<String> mFavs = new ArrayList<String>();
	private final Map<String, byte[]> mUploads = new HashMap<String, byte[]>();
	private final List<String> mLogs = new ArrayList<String>();
	private final List<String[]> mFeedback = new ArrayList<String[]>();

	private StubServer(int port) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
			mSeed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		mUsers = list("users");
		mPosts = list("posts");
		mCompanies = list("companies");
		mProducts = list("products");
		mNotices = list("sys_message");
		for (JsonObject t : mPosts) {
			JsonObject u = find(mUsers, t.get("user_id").getAsInt());
			for (String k : new String[] {"contactor", "tel", "addr"}) {
				t.addProperty(k, str(u, k));
			}
			for (String k : new String[] {"company_id", "product_id"}) {
				t.addProperty(k, t.has(k) ? t.get(k).getAsInt() : 0);
			}
		}
		mExecutor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.setExecutor(mExecutor);
		mServer.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return mServer.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	/** Texts received by UploadLog, oldest first. */
	public synchronized List<String> logs() {
		return new ArrayList<String>(mLogs);
	}

	/** Feedback received, each {content, contact}, oldest first. */
	public synchronized List<String[]> feedback() {
		return new ArrayList<String[]>(mFeedback);
	}

	public static void main(String[] args) {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("YouShi backend replacement on " + server.url());
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : mSeed.getAsJsonArray(key)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			if (!path.equals("/index.php")) {
				byte[] f = file(path);
				String ext = path.substring(path.lastIndexOf('.') + 1);
				send(ex, f == null ? 404 : 200, ext.equals("png") ? "image/png" : ext.equals("apk") ? "application/vnd.android.package-archive"
						: ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream", f == null ? new byte[0] : f);
			} else if ("AppPublic".equals(q.get("m")) && "upload".equals(q.get("a"))) {
				String url = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
				send(ex, url == null ? 400 : 200, "application/json", (url == null ? "{}" : "{\"url\":\"" + url + "\"}").getBytes(StandardCharsets.US_ASCII));
			} else if ("WeiXin".equals(q.get("m"))) {
				send(ex, 200, "text/html; charset=utf-8", share(num(q, "info_id")).getBytes(StandardCharsets.UTF_8));
			} else {
				Map<String, String> p = form(new String(body, StandardCharsets.ISO_8859_1));
				String reply;
				synchronized (this) {
					reply = reply(q.get("a"), p);
				}
				send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.US_ASCII));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			ex.getResponseBody().write(b);
		}
		ex.close();
	}

	/** Parses name=value&... with values percent-encoded as UTF-8 (space as +). */
	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s == null) {
			return m;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) {
				m.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	private synchronized byte[] file(String path) throws IOException {
		if (mUploads.containsKey(path)) {
			return mUploads.get(path);
		}
		if (!path.startsWith("/files/") || path.contains("..")) {
			return null;
		}
		try (InputStream in = StubServer.class.getResourceAsStream(path.substring(1))) {
			return in == null ? null : in.readAllBytes();
		}
	}

	/** Stores the first part of a multipart body; returns the path it is served at, or null. */
	private synchronized String upload(String type, byte[] b) {
		int bi = type == null ? -1 : type.indexOf("boundary=");
		if (bi < 0) {
			return null;
		}
		String s = new String(b, StandardCharsets.ISO_8859_1), boundary = type.substring(bi + 9).replace("\"", "");
		int h = s.indexOf("\r\n\r\n"), end = s.indexOf("\r\n--" + boundary, h);
		if (h < 0 || end < 0) {
			return null;
		}
		String head = s.substring(0, h), name = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "";
		String path = "/upload/" + (mUploads.size() + 1) + ext;
		mUploads.put(path, Arrays.copyOfRange(b, h + 4, end));
		return path;
	}

	private synchronized String share(int id) {
		JsonObject t = find(mPosts, id);
		String title = t == null ? "信息不存在" : str(t, "title"), content = t == null ? "" : str(t, "content");
		return "<html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>" + html(title) + "</h1><p>" + html(content) + "</p></body></html>";
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The reply envelope, all non-ASCII escaped. */
	private String reply(String action, Map<String, String> p) {
		JsonObject r = new JsonObject();
		boolean ok = action != null && run(action, p, r);
		JsonObject e = new JsonObject();
		e.addProperty("ret_code", ok ? "0" : "-1");
		e.addProperty("message", ok ? "ok" : "fail");
		e.addProperty("action_code", num(p, "action_code"));
		e.addProperty("result", r.toString());
		StringBuilder b = new StringBuilder();
		for (char c : e.toString().toCharArray()) {
			b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return b.toString();
	}

	// ---- actions ----

	private boolean run(String a, Map<String, String> p, JsonObject r) {
		JsonObject settings = mSeed.getAsJsonObject("settings");
		JsonObject u = find(mUsers, num(p, "user_id"));
		JsonObject t = find(mPosts, num(p, "info_id"));
		JsonObject c = find(mCompanies, num(p, "company_id"));
		JsonObject pr = find(mProducts, num(p, "product_id"));
		String key = p.getOrDefault("key", "");
		switch (a) {
		case "Register":
			if (byName(p.get("user_name")) != null) {
				return false;
			}
			u = new JsonObject();
			u.addProperty("id", nextId(mUsers, "id"));
			for (String k : new String[] {"user_name", "pwd", "contactor", "tel", "company", "addr", "img", "wei_id", "qq_id"}) {
				u.addProperty(k, p.getOrDefault(k, ""));
			}
			u.addProperty("lat", 0.0);
			u.addProperty("lon", 0.0);
			u.addProperty("score", 0);
			u.addProperty("user_type", 1);
			u.addProperty("right_flag", 0);
			mUsers.add(u);
			r.addProperty("id", u.get("id").getAsInt());
			return true;
		case "Login":
			for (JsonObject x : mUsers) {
				if (num(p, "user_type") == 1 ? str(x, "user_name").equals(p.get("user_name")) && str(x, "pwd").equals(p.get("pwd"))
						: same(x, p, "wei_id") || same(x, p, "qq_id")) {
					r.add("app_user", pick(x, USER_KEYS));
					return true;
				}
			}
			return false;
		case "UserModify":
			if (u == null) {
				return false;
			}
			u.addProperty("contactor", p.containsKey("contactor") ? p.get("contactor") : p.getOrDefault("contact", ""));
			for (String k : new String[] {"tel", "company", "addr"}) {
				u.addProperty(k, p.getOrDefault(k, ""));
			}
			u.addProperty("lat", dbl(p, "lat"));
			u.addProperty("lon", dbl(p, "lon"));
			u.addProperty("img", p.getOrDefault("img", "").replaceFirst("^[A-Za-z]+://[^/]*", ""));
			return true;
		case "UpdateUserPwd":
			if (u == null || !str(u, "pwd").equals(p.get("old_pwd"))) {
				return false;
			}
			u.addProperty("pwd", p.getOrDefault("pwd", ""));
			return true;
		case "GetHome":
			r.add("home_ad", mSeed.get("home_ad"));
			return true;
		case "GetGlobalAd":
			r.add("global_ad", mSeed.get("global_ad"));
			return true;
		case "GetCompanyAd":
			r.add("company_ad", mSeed.get("company_ad"));
			return true;
		case "GetSysSetting":
			r.add("sys_setting", settings);
			return true;
		case "GetUpdate":
			r.add("app_update", mSeed.get("app_update"));
			return true;
		case "GetInfoClass":
			r.add("info_class", mSeed.get("info_class"));
			return true;
		case "GetProductClass":
			r.add("product_class", mSeed.get("product_class"));
			return true;
		case "GetCompanyClass":
			r.add("company_class", mSeed.get("company_class"));
			return true;
		case "GetProduct":
			return page(r, "product", products(x -> num(x, "big") == num(p, "big_id") && (num(p, "sub_id") == 0 || num(x, "sub") == num(p, "sub_id"))), p);
		case "SearchProduct":
			return page(r, "product", products(x -> str(x, "name").contains(key)), p);
		case "GetCompanyProduct":
			return c != null && page(r, "product", products(x -> listed(c, num(x, "id"))), p);
		case "GetProductImage":
			return pr != null && put(r, "product_image", pr.get("images"));
		case "GetProductImageByCompany":
			JsonObject own = c == null ? null : c.getAsJsonObject("pimg");
			return pr != null && put(r, "product_image", own != null && own.has(p.get("product_id")) ? own.get(p.get("product_id")) : pr.get("images"));
		case "GetProductCompany":
			return page(r, "company", companies(x -> listed(x, num(p, "product_id")), p, true), p);
		case "GetPushCompany":
			return page(r, "company", companies(x -> num(x, "class_id") == num(p, "class_id") && num(x, "push_flag") == 1, p, false), p);
		case "GetNearbyCompany":
			return page(r, "company", companies(x -> num(x, "class_id") == num(p, "class_id"), p, true), p);
		case "SearchCompany":
			return page(r, "company", companies(x -> str(x, "name").contains(key) || str(x, "intro").contains(key), p, false), p);
		case "GetCompanyById":
			return c != null && put(r, "company", pick(c, COMPANY_KEYS));
		case "GetInfoByTime":
		case "GetInfo":
			List<JsonObject> l = infos(x -> num(x, "class_id") == num(p, "class_id"), p);
			if (a.equals("GetInfoByTime")) {
				l.sort(Comparator.comparingInt((JsonObject x) -> -num(x, "top_flag")));
			} else {
				l.sort(Comparator.comparingDouble((JsonObject x) -> x.get("distance").getAsDouble()));
			}
			return page(r, "info", l, p);
		case "GetProductInfo":
			return page(r, "info", infos(x -> num(x, "product_id") == num(p, "product_id"), p), p);
		case "GetCompanyInfo":
			return page(r, "info", infos(x -> num(x, "company_id") == num(p, "company_id"), p), p);
		case "SearchInfo":
			return page(r, "info", infos(x -> str(x, "title").contains(key) || str(x, "content").contains(key), p), p);
		case "GetMyInfo":
			return page(r, "info", infos(x -> num(x, "user_id") == num(p, "user_id"), p), p);
		case "GetAllInfo":
			return page(r, "info", infos(x -> true, p), p);
		case "GetMyCollect":
			List<JsonObject> favs = new ArrayList<JsonObject>();
			for (int i = mFavs.size() - 1; i >= 0; i--) {
				String[] f = mFavs.get(i).split(":");
				JsonObject x = find(mPosts, Integer.parseInt(f[1]));
				if (f[0].equals(String.valueOf(num(p, "user_id"))) && x != null) {
					favs.add(info(x, p));
				}
			}
			return page(r, "info", favs, p);
		case "GetInfoById":
			return t != null && put(r, "info", info(t, new HashMap<String, String>()));
		case "GetInfoImage":
			return t != null && put(r, "info_image", images(t.getAsJsonArray("imgs")));
		case "IssueInfo":
			if (u == null) {
				return false;
			}
			t = new JsonObject();
			t.addProperty("id", nextId(mPosts, "id"));
			t.addProperty("class_id", num(p, "class_id"));
			t.addProperty("user_id", num(u, "id"));
			t.addProperty("title", p.getOrDefault("info_title", ""));
			t.addProperty("content", p.getOrDefault("info_content", ""));
			for (String k : new String[] {"contactor", "tel", "addr", "lat", "lon"}) {
				t.add(k, u.get(k));
			}
			t.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			for (String k : new String[] {"push_flag", "top_flag", "collect_count", "company_id", "product_id"}) {
				t.addProperty(k, 0);
			}
			JsonArray imgs = new JsonArray();
			for (String s : p.getOrDefault("img_urls", "").split("\\|")) {
				if (!s.trim().isEmpty()) {
					imgs.add(s.trim());
				}
			}
			t.add("imgs", imgs);
			mPosts.add(t);
			return true;
		case "DeleteInfo":
			return t != null && mPosts.remove(t);
		case "CollectInfo":
			if (u == null || t == null) {
				return false;
			}
			String fav = num(u, "id") + ":" + num(t, "id");
			boolean on = !mFavs.remove(fav);
			if (on) {
				mFavs.add(fav);
			}
			t.addProperty("collect_count", num(t, "collect_count") + (on ? 1 : -1));
			return true;
		case "SetInfoTop":
			int cost = num(settings, "day_of_score");
			if (u == null || t == null || num(u, "score") < cost) {
				return false;
			}
			u.addProperty("score", num(u, "score") - cost);
			t.addProperty("top_flag", 1);
			return true;
		case "UserShare":
			if (u == null) {
				return false;
			}
			u.addProperty("score", num(u, "score") + 2);
			return true;
		case "IssueMessage":
			JsonObject m = new JsonObject();
			for (String k : TALK_KEYS) {
				if (k.endsWith("_id") || k.equals("msg_flag")) {
					m.addProperty(k, num(p, k));
				} else {
					m.addProperty(k, p.getOrDefault(k, ""));
				}
			}
			m.addProperty("tm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			m.addProperty("read", false);
			mTalks.add(m);
			return true;
		case "GetMyMessage":
			return conversations(r, p);
		case "GetMyMessageDetail":
			JsonArray d = new JsonArray();
			int me = num(p, "user_id"), other = num(p, "recv_user_id");
			for (JsonObject x : mTalks) {
				int s = num(x, "user_id"), v = num(x, "recv_user_id");
				if (num(x, "info_id") == num(p, "info_id") && (s == me && v == other || s == other && v == me)) {
					d.add(pick(x, TALK_KEYS));
					if (v == me) {
						x.addProperty("read", true);
					}
				}
			}
			r.addProperty("have_next", 0);
			r.add("message", d);
			return true;
		case "MessageRemind":
			r.addProperty("flag", mTalks.stream().anyMatch(x -> num(x, "recv_user_id") == num(p, "user_id") && !x.get("read").getAsBoolean()) ? 1 : 0);
			return true;
		case "GetSystemMessage":
			List<JsonObject> n = new ArrayList<JsonObject>();
			for (JsonObject x : mNotices) {
				n.add(pick(x, "msg_id", "title", "tm", "content"));
			}
			return page(r, "sys_message", n, p);
		case "GetSysMessageImg":
			JsonObject sm = null;
			for (JsonObject x : mNotices) {
				sm = num(x, "msg_id") == num(p, "msg_id") ? x : sm;
			}
			return sm != null && put(r, "msg_image", images(sm.getAsJsonArray("imgs")));
		case "Feedback":
			mFeedback.add(new String[] {p.getOrDefault("content", ""), p.getOrDefault("contact", "")});
			return true;
		case "UploadLog":
			mLogs.add(p.getOrDefault("log", ""));
			return true;
		default:
			return false;
		}
	}

	/** One row per conversation of the user (post, publisher, other party), latest message first. */
	private boolean conversations(JsonObject r, Map<String, String> p) {
		int me = num(p, "user_id");
		Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
		for (int i = mTalks.size() - 1; i >= 0; i--) {
			JsonObject x = mTalks.get(i);
			if ((num(x, "user_id") == me || num(x, "recv_user_id") == me) && !rows.containsKey(conversation(x))) {
				// msg_flag 1 is the publisher's reply, so the sender is the publisher; else the receiver is.
				boolean fromPublisher = num(x, "msg_flag") == 1;
				JsonObject row = pick(x, "msg_flag", "info_id", "content", "tm");
				row.add("user_id", x.get(fromPublisher ? "user_id" : "recv_user_id"));
				row.add("user_name", x.get(fromPublisher ? "user_name" : "recv_user_name"));
				row.add("recv_user_id", x.get(fromPublisher ? "recv_user_id" : "user_id"));
				row.add("recv_user_name", x.get(fromPublisher ? "recv_user_name" : "user_name"));
				rows.put(conversation(x), row);
			}
		}
		List<String> keys = new ArrayList<String>(rows.keySet());
		page(r, "message", new ArrayList<JsonObject>(rows.values()), p);
		int first = (Math.max(1, num(p, "page_num")) - 1) * size(p);
		List<String> shown = keys.subList(Math.min(first, keys.size()), Math.min(first + size(p), keys.size()));
		for (JsonObject x : mTalks) {
			if (num(x, "recv_user_id") == me && shown.contains(conversation(x))) {
				x.addProperty("read", true);
			}
		}
		return true;
	}

	private static String conversation(JsonObject x) {
		int a = num(x, "user_id"), b = num(x, "recv_user_id");
		return num(x, "info_id") + ":" + Math.min(a, b) + ":" + Math.max(a, b);
	}

	// ---- helpers ----

	private List<JsonObject> products(Predicate<JsonObject> f) {
		return mProducts.stream().filter(f).map(x -> pick(x, "id", "name", "img")).collect(Collectors.toList());
	}

	private List<JsonObject> companies(Predicate<JsonObject> f, Map<String, String> p, boolean nearest) {
		List<JsonObject> l = mCompanies.stream().filter(f).map(x -> {
			JsonObject o = pick(x, COMPANY_KEYS);
			o.addProperty("distance", distance(x, p));
			return o;
		}).collect(Collectors.toList());
		if (nearest) {
			l.sort(Comparator.comparingDouble((JsonObject x) -> x.get("distance").getAsDouble()));
		}
		return l;
	}

	/** Posts matching f as M items, newest first; with distance when the request has lat/lon. */
	private List<JsonObject> infos(Predicate<JsonObject> f, Map<String, String> p) {
		List<JsonObject> l = new ArrayList<JsonObject>(mPosts);
		l.sort(Comparator.comparing((JsonObject x) -> str(x, "time")).thenComparingInt(x -> num(x, "id")));
		Collections.reverse(l);
		return l.stream().filter(f).map(x -> info(x, p)).collect(Collectors.toList());
	}

	private JsonObject info(JsonObject t, Map<String, String> p) {
		JsonObject o = pick(t, INFO_KEYS);
		JsonObject u = find(mUsers, num(t, "user_id"));
		JsonArray imgs = t.getAsJsonArray("imgs");
		o.addProperty("other_name", u == null ? "" : str(u, "user_name"));
		o.addProperty("img", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
		if (p.containsKey("lat")) {
			o.addProperty("distance", distance(t, p));
		}
		return o;
	}

	private static JsonArray images(JsonArray paths) {
		JsonArray a = new JsonArray();
		for (JsonElement e : paths) {
			JsonObject o = new JsonObject();
			o.add("img", e);
			a.add(o);
		}
		return a;
	}

	/** Great-circle distance in km between the item and the request's lat/lon. */
	private static double distance(JsonObject x, Map<String, String> p) {
		double r = Math.PI / 180, la1 = dbl(p, "lat") * r, la2 = x.get("lat").getAsDouble() * r;
		double a = Math.sin((la2 - la1) / 2), b = Math.sin((x.get("lon").getAsDouble() - dbl(p, "lon")) * r / 2);
		double h = a * a + Math.cos(la1) * Math.cos(la2) * b * b;
		return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 1000) / 1000.0;
	}

	private static boolean page(JsonObject r, String key, List<JsonObject> all, Map<String, String> p) {
		int size = size(p), from = (Math.max(1, num(p, "page_num")) - 1) * size;
		JsonArray a = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			a.add(all.get(i));
		}
		r.addProperty("have_next", from + size < all.size() ? 1 : 0);
		r.add(key, a);
		return true;
	}

	private static int size(Map<String, String> p) {
		return num(p, "page_size") > 0 ? num(p, "page_size") : 20;
	}

	private static boolean put(JsonObject r, String key, JsonElement v) {
		r.add(key, v);
		return true;
	}

	private static JsonObject pick(JsonObject x, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.add(k, x.get(k));
		}
		return o;
	}

	private static JsonObject find(List<JsonObject> l, int id) {
		for (JsonObject x : l) {
			if (num(x, "id") == id) {
				return x;
			}
		}
		return null;
	}

	private JsonObject byName(String name) {
		for (JsonObject x : mUsers) {
			if (str(x, "user_name").equals(name)) {
				return x;
			}
		}
		return null;
	}

	/** Whether the company offers the product. */
	private static boolean listed(JsonObject company, int product) {
		for (JsonElement e : company.getAsJsonArray("products")) {
			if (e.getAsInt() == product) {
				return true;
			}
		}
		return false;
	}

	private static boolean same(JsonObject x, Map<String, String> p, String k) {
		return !p.getOrDefault(k, "").isEmpty() && str(x, k).equals(p.get(k));
	}

	private static int nextId(List<JsonObject> l, String k) {
		return l.stream().mapToInt(x -> num(x, k)).max().orElse(0) + 1;
	}

	private static String str(JsonObject x, String k) {
		return x != null && x.has(k) ? x.get(k).getAsString() : "";
	}

	private static int num(JsonObject x, String k) {
		return x.has(k) ? x.get(k).getAsInt() : 0;
	}

	private static int num(Map<String, String> p, String k) {
		try {
			return Integer.parseInt(p.getOrDefault(k, "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double dbl(Map<String, String> p, String k) {
		try {
			return Double.parseDouble(p.getOrDefault(k, "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
