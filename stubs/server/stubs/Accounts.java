package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in game server's accounts, made at the first game login of an SDK user and found by sid or uid.
 */
public final class Accounts {
	private static final Map<String, Account> byName = new ConcurrentHashMap<String, Account>();
	private static final Map<String, Account> bySid = new ConcurrentHashMap<String, Account>();
	private static final Map<Integer, Account> byUid = new ConcurrentHashMap<Integer, Account>();
	private static int lastUid = 10000;

	public static synchronized Account login(String sdkName) {
		Account a = byName.get(sdkName);
		if (a == null) {
			a = new Account(++lastUid, UUID.randomUUID().toString().replace("-", ""), sdkName);
			byName.put(sdkName, a);
			bySid.put(a.sid, a);
			byUid.put(a.uid, a);
		}
		return a;
	}

	public static Account bySid(String sid) {
		return sid == null ? null : bySid.get(sid);
	}

	public static Account byUid(int uid) {
		return byUid.get(uid);
	}

	public static Account byName(String sdkName) {
		return byName.get(sdkName);
	}

	public static List<Account> all() {
		return new ArrayList<Account>(byUid.values());
	}
}
