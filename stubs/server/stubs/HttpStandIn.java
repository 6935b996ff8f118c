package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the game's HTTP file server (pictures, uploads, the update package): GET serves a stored file
 * (with If-Modified-Since and Range), POST and PUT store the body under the request's path.
 */
public final class HttpStandIn {
	public static final String URL = "http://127.0.0.1:17080/";
	private static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private static final Map<String, Long> modified = new ConcurrentHashMap<String, Long>();
	private static HttpServer server;

	/** Stores a file under a path such as "pic/activity/4.png". */
	public static void put(String path, byte[] data) {
		files.put(path, data);
		modified.put(path, System.currentTimeMillis() / 1000 * 1000);
	}

	public static byte[] get(String path) {
		return files.get(path);
	}

	/** Lets another stand-in answer the paths under a prefix such as "/ztagent". */
	public static void context(String prefix, HttpHandler handler) {
		server.createContext(prefix, handler);
	}

	static void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", HttpStandIn::serve);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "http stand-in");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		byte[] apk = new byte[256 * 1024];
		for (int i = 0; i < apk.length; i++)
			apk[i] = (byte) i;
		put(LoginService.APK_PATH, apk);
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().substring(1);
		String method = x.getRequestMethod();
		if (method.equals("POST") || method.equals("PUT")) {
			put(path, readAll(x.getRequestBody()));
			reply(x, 200, "ok".getBytes());
			return;
		}
		byte[] data = files.get(path);
		if (data == null) {
			reply(x, 404, new byte[0]);
			return;
		}
		SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		http.setTimeZone(TimeZone.getTimeZone("GMT"));
		long lastModified = modified.get(path);
		x.getResponseHeaders().set("Last-Modified", http.format(new Date(lastModified)));
		String since = x.getRequestHeaders().getFirst("If-Modified-Since");
		try {
			if (since != null && http.parse(since).getTime() >= lastModified) {
				x.sendResponseHeaders(304, -1);
				x.close();
				return;
			}
		} catch (java.text.ParseException e) {
		}
		String range = x.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			int from = Integer.parseInt(r[0].trim());
			int to = r[1].trim().isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(r[1].trim()));
			byte[] part = java.util.Arrays.copyOfRange(data, from, to + 1);
			x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
			reply(x, 206, part);
			return;
		}
		reply(x, 200, data);
	}

	private static void reply(HttpExchange x, int code, byte[] body) throws IOException {
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = x.getResponseBody();
		out.write(body);
		out.close();
	}
}
