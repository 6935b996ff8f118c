package stubs;

/**
 * Starts the stand-in servers of stubs/ once per JVM: plain replacements, on this machine, for the game's servers
 * and the SDK's sign-in and payment servers, which are not rebuilt.
 */
public final class StandIns {
	private static boolean started;

	public static synchronized void start() {
		if (started)
			return;
		started = true;
		try {
			SdkServer.start();
		} catch (Exception e) {
			throw new IllegalStateException("the SDK stand-in server cannot listen on 127.0.0.1:80", e);
		}
	}
}
