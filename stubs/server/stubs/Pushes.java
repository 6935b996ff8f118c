package stubs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messages the stand-in game server pushes: system notices (kept, so a client can ask for those after the
 * last it has), personal messages and horn (speaker) messages.
 */
public final class Pushes {
	private static final AtomicInteger lastId = new AtomicInteger();
	private static final List<JSONObject> notices = new CopyOnWriteArrayList<JSONObject>();

	/** Posts a system notice to every client now online; returns its id. */
	public static int notice(String title, String content) throws JSONException {
		JSONObject n = new JSONObject().put("id", lastId.incrementAndGet()).put("title", title).put("content", content)
				.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		notices.add(n);
		JsonSocketServer.pushAll(list("SystemMessagePush", n));
		return n.getInt("id");
	}

	/** The notices with an id above lastId, or null when there are none. */
	static JSONObject noticesAfter(int lastId) throws JSONException {
		JSONArray after = new JSONArray();
		for (JSONObject n : notices)
			if (n.getInt("id") > lastId)
				after.put(n);
		return after.length() == 0 ? null : new JSONObject().put("type", "SystemMessagePush").put("list", after);
	}

	/** Sends a personal message to its receiver; sender 0 is the system (e.g. a recharge result). */
	public static int userMessage(int receiver, int sender, String content) throws JSONException {
		return userMessage(receiver, sender, content, null);
	}

	/** A personal message with data, such as a whisper's voice recording as a data URI. */
	public static int userMessage(int receiver, int sender, String content, String data) throws JSONException {
		int id = lastId.incrementAndGet();
		JsonSocketServer.push(receiver, list("UserMessagePush", new JSONObject().put("id", id).put("content", content)
				.put("data", data).put("receiver", receiver).put("sender", sender)));
		return id;
	}

	/** Sends a horn message to everyone online; class 0 is the server's own, 1 a player's. */
	public static int speaker(String content, int messageClass) throws JSONException {
		int id = lastId.incrementAndGet();
		JsonSocketServer.pushAll(list("SpeakerMessagePush", new JSONObject().put("id", id).put("content", content)
				.put("class", messageClass)));
		return id;
	}

	private static JSONObject list(String type, JSONObject item) throws JSONException {
		return new JSONObject().put("type", type).put("list", new JSONArray().put(item));
	}
}
