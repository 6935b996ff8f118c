package stubs;

/** Starts a background thread of the stand-ins, which ends with the JVM. */
final class Daemon {
	static void start(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}
}
