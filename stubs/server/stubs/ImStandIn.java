package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's customer-service chat server (the TCP peer that im!getAddrInfo.ads names): frames of
 * type(1) + length(2) + tagged fields, big-endian; a lone byte 4 is a heartbeat, answered in kind. Init (0) is
 * answered with Auth (0): a signed-in account proves itself with its password's digest, a guest with the key the
 * address request gave it. Each Text (1) on a connection whose Init it accepted is answered with a
 * Down (1) message from the agent; Nick (3) is noted.
 */
public final class ImStandIn {
	static final String AGENT = "客服小美";
	private static ServerSocket server;
	/** What the peer received: "init:account", "text:account:message", "nick:name", "heartbeat". */
	private static final List<String> received = Collections.synchronizedList(new ArrayList<>());

	static void start() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Daemon.start("im stand-in", () -> {
			while (true) {
				try {
					Socket socket = server.accept();
					Daemon.start("im session", () -> serve(socket));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	static int port() {
		return server.getLocalPort();
	}

	public static List<String> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	private static void serve(Socket socket) {
		String account = "";
		boolean accepted = false;
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				int type = in.read();
				if (type < 0)
					return;
				if (type == 4) {
					received.add("heartbeat");
					out.write(4);
					continue;
				}
				byte[] body = new byte[in.readUnsignedShort()];
				in.readFully(body);
				Map<Integer, Object> fields = fields(type, body);
				if (type == 0) {
					account = (String) fields.getOrDefault(1, "");
					received.add("init:" + account);
					boolean ok = accepted = account.isEmpty() ? SdkCentre.guestKeys.containsKey(fields.get(6)) : passwordOk(account, (String) fields.get(2));
					out.write(frame(0, new Object[] { 0, (byte) (ok ? 1 : 0), 1, AGENT, 2, (byte) 60, 3, (byte) 5 }));
				} else if (type == 1) {
					String text = (String) fields.get(1);
					received.add("text:" + fields.get(0) + ":" + text);
					String time = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
					if (accepted)
						out.write(frame(1, new Object[] { 0, AGENT, 1, "您好，您说的「" + text + "」已收到，请稍候", 2, (byte) 0, 3, time, 4, 0 }));
				} else if (type == 3) {
					received.add("nick:" + fields.get(0));
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private static boolean passwordOk(String account, String digest) {
		synchronized (SdkServer.class) {
			SdkServer.Account a = SdkServer.accountByName(account);
			return a != null && a.passwordDigest.equals(digest);
		}
	}

	/** The tagged fields of a client frame: Init's tags 0 and 4 are ints and 7 a byte; every other field a string. */
	static Map<Integer, Object> fields(int type, byte[] body) throws IOException {
		Map<Integer, Object> fields = new HashMap<>();
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
		int tag;
		while ((tag = in.read()) >= 0) {
			if (type == 0 && (tag == 0 || tag == 4))
				fields.put(tag, in.readInt());
			else if (type == 0 && tag == 7)
				fields.put(tag, in.readByte());
			else {
				byte[] text = new byte[in.readUnsignedShort()];
				in.readFully(text);
				fields.put(tag, new String(text, StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	/** A frame of tag/value pairs: a Byte is one byte, an Integer four, a String its length and UTF-8 bytes. */
	static byte[] frame(int type, Object[] tagsAndValues) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		for (int i = 0; i < tagsAndValues.length; i += 2) {
			out.writeByte((Integer) tagsAndValues[i]);
			Object value = tagsAndValues[i + 1];
			if (value instanceof Byte)
				out.writeByte((Byte) value);
			else if (value instanceof Integer)
				out.writeInt((Integer) value);
			else {
				byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
				out.writeShort(text.length);
				out.write(text);
			}
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream header = new DataOutputStream(frame);
		header.writeByte(type);
		header.writeShort(body.size());
		body.writeTo(frame);
		return frame.toByteArray();
	}
}
