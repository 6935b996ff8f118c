package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the game's JSON socket server ("md"): frames of "ZJH.demo", a flag (0 plain, 1 gzip), a
 * big-endian length and UTF-8 JSON. Each request {type, sid, ...} goes to the handler registered for its type;
 * a sid that no login gave is answered AuthFailRsp. Pushes go to the connections of an account.
 */
public final class JsonSocketServer {
	private static final byte[] MAGIC = "ZJH.demo".getBytes(StandardCharsets.US_ASCII);
	private static final Map<String, JsonHandler> handlers = new ConcurrentHashMap<String, JsonHandler>();
	/** Open connections and the account each last spoke for. */
	private static final Map<OutputStream, Integer> clients = new ConcurrentHashMap<OutputStream, Integer>();
	/** Every request received, oldest first, as its JSON text. */
	public static final List<String> received = new CopyOnWriteArrayList<String>();

	static {
		on("Heartbeat", (account, request) -> new JSONObject().put("type", "Heartbeat").put("timestamp", System.currentTimeMillis()));
	}

	public static void on(String type, JsonHandler handler) {
		handlers.put(type, handler);
	}

	/** A reply {type, succ: 0}. */
	public static JSONObject ok(String type) throws JSONException {
		return new JSONObject().put("type", type).put("succ", 0);
	}

	/** A refusal {type, succ, emsg}. */
	public static JSONObject fail(String type, int succ, String emsg) throws JSONException {
		return new JSONObject().put("type", type).put("succ", succ).put("emsg", emsg);
	}

	static void start(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Daemon.start("json server " + port, () -> {
			while (true) {
				try {
					Socket socket = server.accept();
					Daemon.start("json session", () -> serve(socket));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	/** Sends a message to every open connection of the account with this uid. */
	public static void push(int uid, JSONObject message) {
		for (Map.Entry<OutputStream, Integer> c : clients.entrySet())
			if (c.getValue() == uid)
				send(c.getKey(), message);
	}

	/** Sends a message to every open connection. */
	public static void pushAll(JSONObject message) {
		for (OutputStream out : clients.keySet())
			send(out, message);
	}

	public static int online() {
		return clients.size();
	}

	private static void serve(Socket socket) {
		OutputStream out = null;
		try {
			out = socket.getOutputStream();
			clients.put(out, 0);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] magic = new byte[8];
			while (true) {
				in.readFully(magic);
				if (!Arrays.equals(magic, MAGIC))
					throw new IOException("frame out of step");
				int flag = in.readByte();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				String text = new String(flag == 1 ? gunzip(data) : data, StandardCharsets.UTF_8);
				received.add(text);
				try {
					answer(out, new JSONObject(text));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			if (out != null)
				clients.remove(out);
			try {
				socket.close();
			} catch (IOException e2) {
			}
		}
	}

	private static void answer(OutputStream out, JSONObject request) throws JSONException {
		Account account = Accounts.bySid(request.optString("sid", null));
		if (account != null)
			clients.put(out, account.uid);
		JsonHandler handler = handlers.get(request.optString("type"));
		if (handler == null)
			return;
		JSONObject reply = account == null ? fail("AuthFailRsp", 100, "请重新登录") : handler.answer(account, request);
		if (reply != null)
			send(out, reply);
	}

	private static byte[] gunzip(byte[] data) throws IOException {
		InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(OutputStream out, JSONObject message) {
		byte[] json = message.toString().getBytes(StandardCharsets.UTF_8);
		byte[] frame = new byte[13 + json.length];
		System.arraycopy(MAGIC, 0, frame, 0, 8);
		for (int i = 0; i < 4; i++)
			frame[9 + i] = (byte) (json.length >>> (24 - 8 * i));
		System.arraycopy(json, 0, frame, 13, json.length);
		try {
			synchronized (out) {
				out.write(frame);
				out.flush();
			}
		} catch (IOException e) {
			clients.remove(out);
		}
	}
}
