package stubs;

import cn.solvario.security.Encrypt;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the account SDK's sign-in server (api.sdkvendor.example, mapped to this machine by
 * stubs/hosts): HTTP on 127.0.0.1:80, and HTTPS on 443 for sdk.example's pages, "POST /sdk.action?requestId=N" with
 * a gzipped, Encrypt-encoded JSON body, answered the same way. It answers from the request and its own
 * account table. More requests or paths are added with answer() and path().
 */
public final class SdkServer {
	/** Answers the decoded request document of one requestId with a reply document. */
	public interface Request {
		JSONObject answer(JSONObject request) throws Exception;
	}

	/** Answers a POST to another path with the raw reply bytes. */
	public interface Path {
		byte[] answer(String query, byte[] body) throws Exception;
	}

	static final class Account {
		String name, passwordDigest, deviceId, phone, guestPassword;
		int id;
		boolean online;
	}

	private static final Map<Integer, Request> requests = new HashMap<>();
	private static final Map<String, Path> paths = new HashMap<>();
	private static final Map<String, CountDownLatch> slow = new ConcurrentHashMap<>();
	private static final Map<String, Account> accounts = new HashMap<>();
	/** The sessions opened for devices (report type 3): user id to token. */
	private static final Map<String, String> sessions = new HashMap<>();
	/** Every request served, as "requestId:account", oldest first. */
	private static final List<String> received = Collections.synchronizedList(new ArrayList<>());
	private static int nextId = 10001;

	public static void answer(int requestId, Request request) {
		requests.put(requestId, request);
	}

	public static void path(String path, Path answer) {
		paths.put(path, answer);
	}

	/** A slow link for the next reply on this path, which a test sets: its first 8 KB, then the rest once counted down (30 s at most). */
	public static CountDownLatch slowLink(String path) {
		CountDownLatch rest = new CountDownLatch(1);
		slow.put(path, rest);
		return rest;
	}

	static void start() throws Exception {
		answer(0, SdkServer::register);
		answer(1, SdkServer::login);
		answer(10, SdkServer::quickLogin);
		answer(6, request -> ok("").put("data", config()));
		// The basic data adds the forgot-password page: its fields' titles, hints and keys (the page keeps no data yet).
		answer(15, request -> ok("").put("data", config().put("fieldTitles", new JSONArray().put("帐号").put("手机号"))
				.put("fieldOptions", new JSONArray().put("请输入帐号").put("请输入帐号绑定的手机号")).put("baseItems", "userName,phone").put("baseData", "{}")));
		answer(23, SdkServer::logout);
		answer(24, SdkServer::report);
		answer(25, SdkServer::checkName);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", SdkServer::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secure.createContext("/", SdkServer::serve);
		secure.setExecutor(Executors.newCachedThreadPool());
		secure.start();
		// One request now, before Robolectric puts Conscrypt first among the JVM's security providers: the JDK's
		// TLS sets itself up, on both ends, with the JDK's own algorithms (Conscrypt's fail its server side).
		((HttpURLConnection) new URL("https://sdk.example/").openConnection()).getResponseCode();
	}

	/**
	 * The https side's key, for sdk.example, made by the JDK's keytool; this JVM's clients trust it, as a device
	 * trusts its servers' certificates.
	 */
	private static SSLContext tls() throws Exception {
		File store = File.createTempFile("sdk-stand-in", ".p12");
		store.delete();
		store.deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias",
				"sdk", "-dname", "CN=sdk.example", "-ext", "SAN=dns:sdk.example", "-validity", "3650", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", "stand-in").inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IllegalStateException("keytool could not make the https key");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, "stand-in".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "stand-in".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return context;
	}

	// ---- what tests may ask or set ----

	/** Adds an account, as if it had registered before. */
	public static synchronized void addAccount(String name, String password) {
		account(name, md5(password), null);
	}

	public static synchronized boolean isOnline(String name) {
		Account a = accounts.get(name);
		return a != null && a.online;
	}

	/** The requests served so far, as "requestId:account name". */
	public static List<String> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	// ---- the requests ----

	private static synchronized JSONObject register(JSONObject request) throws Exception {
		JSONObject acc = request.optJSONObject("account");
		String name = acc == null ? "" : acc.optString("userName");
		if (name.isEmpty() || acc.optString("password").isEmpty())
			return fail(1, "帐号或密码为空");
		if (accounts.containsKey(name))
			return fail(2, "该帐号已被注册");
		Account a = account(name, acc.optString("password"), deviceId(request));
		a.online = true;
		return signedIn(a, "注册成功", null);
	}

	private static synchronized JSONObject login(JSONObject request) throws Exception {
		JSONObject acc = request.optJSONObject("account");
		Account a = acc == null ? null : accounts.get(acc.optString("userName"));
		if (a == null)
			return fail(3, "帐号不存在");
		if (!a.passwordDigest.equals(acc.optString("password")))
			return fail(4, "密码错误");
		a.online = true;
		return signedIn(a, "登录成功", null);
	}

	/** The guest account of the device: made at its first quick login, with a password of its own. */
	private static synchronized JSONObject quickLogin(JSONObject request) throws Exception {
		String device = deviceId(request);
		Account guest = null;
		for (Account a : accounts.values())
			if (a.guestPassword != null && device.equals(a.deviceId))
				guest = a;
		if (guest == null) {
			String password = Long.toString(Math.abs(new java.util.Random().nextLong()), 36).substring(0, 8);
			guest = account("guest" + nextId, md5(password), device);
			guest.guestPassword = password;
		}
		guest.online = true;
		return signedIn(guest, "登录成功", guest.guestPassword);
	}

	private static synchronized JSONObject logout(JSONObject request) throws Exception {
		Account a = accountOf(request);
		if (a != null)
			a.online = false;
		return ok("");
	}

	/** Info type 1 counts menu opens, 2 an app opened; 3 opens a session of this device, 4 is the forgot-password page. */
	private static synchronized JSONObject report(JSONObject request) throws Exception {
		JSONObject info = request.optJSONObject("info");
		if (info != null && info.optInt("type") == 3) {
			String id = String.valueOf(nextId++), token = md5(deviceId(request) + nextId);
			sessions.put(id, token);
			return ok("").put("data", new JSONObject().put("b", id).put("c", token));
		}
		if (info != null && info.optInt("type") == 4)
			return newPassword(new JSONObject(info.optString("data", "{}")));
		return ok("");
	}

	/** The forgot-password page of a session opened here: a new password goes by SMS to the account's bound phone. */
	private static JSONObject newPassword(JSONObject page) throws Exception {
		if (!page.optString("c").equals(sessions.get(page.optString("b"))))
			return fail(11, "会话已过期，请重试");
		Account a = accounts.get(page.optString("userName"));
		if (a == null)
			return fail(3, "帐号不存在");
		if (a.phone == null || !a.phone.equals(page.optString("phone")))
			return fail(9, "请输入帐号绑定的手机号");
		String password = String.format("%08d", new java.util.Random().nextInt(100000000));
		a.passwordDigest = md5(password);
		SdkCentre.sms.put(a.phone, new String[] { "3", password });
		return ok("新密码已通过短信发送至您绑定的手机");
	}

	private static synchronized JSONObject checkName(JSONObject request) throws Exception {
		JSONObject info = request.optJSONObject("info");
		String name = info == null ? "" : info.optString("data");
		return accounts.containsKey(name) ? fail(2, "该帐号已被注册") : ok("该帐号可以注册");
	}

	// ---- helpers ----

	private static Account account(String name, String passwordDigest, String deviceId) {
		Account a = new Account();
		a.name = name;
		a.passwordDigest = passwordDigest;
		a.deviceId = deviceId;
		a.id = nextId++;
		accounts.put(name, a);
		return a;
	}

	static Account accountOf(JSONObject request) {
		JSONObject acc = request.optJSONObject("account");
		return acc == null ? null : accounts.get(acc.optString("userName"));
	}

	static Account accountByName(String name) {
		return accounts.get(name);
	}

	static Account accountByPhone(String phone) {
		for (Account a : accounts.values())
			if (phone.equals(a.phone))
				return a;
		return null;
	}

	private static String deviceId(JSONObject request) {
		JSONObject device = request.optJSONObject("device");
		return device == null ? "" : device.optString("deviceId");
	}

	static JSONObject ok(String message) throws Exception {
		return new JSONObject().put("code", 0).put("message", message);
	}

	static JSONObject fail(int code, String message) throws Exception {
		return new JSONObject().put("code", code).put("message", message);
	}

	/** The reply of a sign-in: the account with its signed timestamp, and the bind settings. */
	private static JSONObject signedIn(Account a, String message, String password) throws Exception {
		String time = String.valueOf(System.currentTimeMillis());
		JSONObject acc = new JSONObject().put("userName", a.name).put("userId", a.id).put("timestamp", time)
				.put("sign", md5(a.id + time + a.passwordDigest)).put("sessionToken", md5(a.name + time))
				.put("phoneNumber", a.phone == null ? "" : a.phone).putOpt("password", password);
		// a: binding offered, b: remind after login (off), c: days between reminders, d: amounts.
		String bind = new JSONObject().put("a", 1).put("b", 0).put("c", 7).put("d", "10,30,50").toString();
		return ok(message).put("extra", bind).put("account", acc);
	}

	/** The SDK's settings: app keys, the file fetched at start, the personal centre's pages (all on this machine) and the payment screen's tips. */
	private static JSONObject config() throws Exception {
		String base = "http://sdk.example/";
		return new JSONObject().put("appId", "1001").put("appKey", md5("1001")).put("noticeUrl", base + "notice.html")
				.put("downloadUrl", base + "collection/recommend.apk").put("activityUrl", base + "activity.html").put("officialUrl", base + "index.html").put("gameUrl", base + "game.html")
				.put("contactInfo", "客服QQ：10001").put("contactDetail", "工作日 9:00-18:00").put("qqNumber", "10001")
				.put("serviceHotline", "400-000-0000").put("chargeTipsHead", "充值说明").put("chargeTips", "充值成功后1-5分钟内到帐，如未到帐请联系客服");
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- the wire ----

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/** The request document of a body: gunzip, then Encrypt.decode. */
	static String decodeBody(byte[] body) throws Exception {
		return Encrypt.decode(new String(readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body))), StandardCharsets.US_ASCII));
	}

	/** The body of a reply document: Encrypt.encode, then gzip. */
	static byte[] encodeBody(String document) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(Encrypt.encode(document).getBytes(StandardCharsets.US_ASCII));
		gzip.close();
		return out.toByteArray();
	}

	private static void serve(HttpExchange exchange) {
		try {
			String query = exchange.getRequestURI().getRawQuery();
			byte[] body = readAll(exchange.getRequestBody());
			byte[] reply;
			Path path = paths.get(exchange.getRequestURI().getPath());
			if (path != null) {
				reply = path.answer(query, body);
			} else if ("/sdk.action".equals(exchange.getRequestURI().getPath())) {
				int requestId = Integer.parseInt(param(query, "requestId"));
				JSONObject request = new JSONObject(decodeBody(body));
				Account a = accountOf(request);
				received.add(requestId + ":" + (a == null ? "" : a.name));
				Request answer = requests.get(requestId);
				reply = encodeBody((answer == null ? fail(-1, "不支持的请求") : answer.answer(request)).toString());
			} else {
				reply = null;
			}
			if (reply != null && exchange.getRequestURI().getPath().endsWith(".html"))
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
			if (reply != null) {
				OutputStream out = exchange.getResponseBody();
				CountDownLatch rest = slow.remove(exchange.getRequestURI().getPath());
				int first = rest == null ? reply.length : Math.min(8192, reply.length);
				out.write(reply, 0, first);
				if (rest != null) {
					out.flush();
					rest.await(30, TimeUnit.SECONDS);
				}
				out.write(reply, first, reply.length - first);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static String param(String query, String name) {
		for (String pair : query == null ? new String[0] : query.split("&"))
			if (pair.startsWith(name + "="))
				return pair.substring(name.length() + 1);
		return null;
	}
}
