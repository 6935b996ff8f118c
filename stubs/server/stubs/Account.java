package stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One player of the stand-in game server: what the server keeps of an account.
 */
public final class Account {
	public final int uid;
	public final String sid;
	public final String sdkName;
	public String nickname;
	public volatile int gold = 100000;
	public volatile int gems = 10;
	public volatile int tickets;
	public volatile int loginDays = 1;
	public volatile boolean loginAwardTaken;
	/** Item counts by item key. */
	public final Map<String, Integer> props = new ConcurrentHashMap<String, Integer>();

	Account(int uid, String sid, String sdkName) {
		this.uid = uid;
		this.sid = sid;
		this.sdkName = sdkName;
		this.nickname = sdkName;
	}

	public int prop(String key) {
		Integer n = props.get(key);
		return n == null ? 0 : n;
	}
}
