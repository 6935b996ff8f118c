package stubs;

import java.io.IOException;

/**
 * Stands in for the game's login server (binary, message 2004). The reply depends on the SDK user name the
 * request carries: "stop..." gets the stop notice (1000), "refuse..." a refused login (1003), "ban..." a ban
 * (1006), "mute..." no answer at all; "update..." is offered a new version (1001; forced when the name ends in
 * "forced", else optional and the login goes on). A login gets the user (1002), the rooms (1004) and the
 * session id (1005).
 */
public final class LoginService {
	public static final String NEW_VERSION = "9.9.9";
	public static final String APK_PATH = "apk/GoldenFlower-" + NEW_VERSION + ".apk";

	static void register(BinaryServer login) {
		login.on(2004, LoginService::login);
	}

	/**
	 * 2004: game id, version[16], SDK user id, SDK user name[32], model[32], timestamp[16], sign[64], device
	 * ids[64], model[32], SIM type, network type, platform id.
	 */
	private static void login(BinarySession session, LeReader in) throws IOException {
		in.getInt();
		String version = in.getString(16);
		in.getInt();
		String name = in.getString(32);
		if (name.startsWith("mute"))
			return;
		if (name.startsWith("stop")) {
			session.send(1000, new LeWriter().putString("服务器停机维护中，请稍后再来。", 128).bytes());
			return;
		}
		if (name.startsWith("refuse")) {
			session.send(1003, new LeWriter().putInt(1).bytes());
			return;
		}
		if (name.startsWith("ban")) {
			int since = (int) (System.currentTimeMillis() / 1000);
			session.send(1006, new LeWriter().putInt(since).putInt(3).putString(name, 128).bytes());
			return;
		}
		if (name.startsWith("update") && !NEW_VERSION.equals(version)) {
			boolean forced = name.endsWith("forced");
			session.send(1001, new LeWriter().putByte(forced ? 2 : 1).putString(NEW_VERSION, 16)
					.putString("修正已知问题。", 255).putString(HttpStandIn.URL + APK_PATH, 255).bytes());
			if (forced)
				return;
		}
		Account a = Accounts.login(name);
		session.account = a;
		session.send(1002, new LeWriter().putInt(a.uid).putString(a.nickname, 32).putInt(a.gems).putInt(a.gold)
				.putInt(a.tickets).putInt(a.loginDays).putInt(0).putInt(0).bytes());
		session.send(1004, Rooms.encode());
		session.send(1005, new LeWriter().putInt(a.uid).putString(a.sid, 33).putInt(a.gold).bytes());
	}
}
