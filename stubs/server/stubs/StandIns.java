package stubs;

import java.io.IOException;

/**
 * Starts the stand-in servers of stubs/ once per JVM: plain replacements, on this machine, for the game's servers
 * and the SDK's sign-in and payment servers, which are not rebuilt. The game server: binary login on 17001
 * (LoginService), the card table's binary port 17003 (table, handlers added by the table's stand-in), the JSON
 * socket on 17002 (JsonSocketServer with LobbyService, SpeakerService) and HTTP files on 17080 (HttpStandIn).
 */
public final class StandIns {
	private static boolean started;
	public static BinaryServer login;
	public static BinaryServer table;

	public static synchronized void start() {
		if (started)
			return;
		started = true;
		try {
			login = new BinaryServer(17001);
			table = new BinaryServer(Rooms.TABLE_PORT);
			TableService.register(table);
			JsonSocketServer.start(17002);
			HttpStandIn.start(17080);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in game server: " + e, e);
		}
		LoginService.register(login);
		ScreensService.register();
		LobbyService.register();
		SpeakerService.register();
		FriendsService.register();
		LoginAwardService.register();
		RouletteService.register();
		SlotService.register();
		try {
			SdkServer.start();
			SdkPayments.register();
			SdkCentre.start();
		} catch (Exception e) {
			throw new IllegalStateException("the SDK stand-in server cannot listen on 127.0.0.1:80", e);
		}
	}
}
