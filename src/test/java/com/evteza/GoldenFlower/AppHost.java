/*
 * Plays Android's part for the game's process: launch clears the earlier process, installs an SMS
 * service, silent media and an exit trap, and starts the launcher intent. step is one host turn:
 * it advances the main looper by the real time passed, opens each started activity over the one in
 * front, and retires finished ones in Android's order. waitUntil repeats step until a condition
 * holds, and failing when the process has exited or 60 s have passed. endProcess tears down the
 * activities, the surface, both networks and the static state a new process must find unset, and
 * the sign-in helpers build on launch and await.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import cn.solvario.sdk.LoginActivity;
import cn.solvario.sdk.SdkHost;

import com.android.internal.telephony.ISms;
import com.evteza.GoldenFlower.net.client.NetworkManager;
import com.evteza.c.api.SocketMessageManager;
import com.evteza.db.chat.SpeakerManager;
import com.evteza.net.NetManager;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import stubs.SdkServer;

/**
 * The host's part, as Android plays it for the game's process, for the app's tests and its start command: a new
 * process started from the launcher on a phone with a SIM (its SMS service), Wi-Fi and an SD card, the main thread
 * run (its clock kept with the real one) while the app's threads work, each activity the app starts opened from its
 * intent and the one it covers paused and stopped, finished ones closed after the one they uncover has resumed, and
 * System.exit from the app's code ending the process.
 */
public final class AppHost {
	/** Thrown where the app's code calls System.exit: its process ends there. */
	public static final class ProcessEnd extends Error {
		/**
		 * The code passed to System.exit, kept for the test that catches the end.
		 */
		public final int status;

		/**
		 * Only ExitTrap creates it, so it is thrown only where the app's own code asked to exit.
		 */
		ProcessEnd(int status) {
			super("the process ended: System.exit(" + status + ")");
			this.status = status;
		}
	}

	/** What the host sees of System.exit: a call from the app's code (classes of this sandbox) ends its process. */
	private static final class ExitTrap extends SecurityManager {
		/**
		 * Volatile because exit may be called on an app thread while the host thread polls
		 * exitStatus.
		 */
		volatile Integer status;

		/**
		 * Every permission is granted, so installing the trap restricts nothing but exit.
		 */
		public void checkPermission(Permission perm) {
		}

		/**
		 * Same for the context variant, which would otherwise fall back to SecurityManager's
		 * checks.
		 */
		public void checkPermission(Permission perm, Object context) {
		}

		/**
		 * getClassContext lists the calling classes on the stack; one loaded by the sandbox's
		 * loader, other than the trap, marks the call as the app's, and other callers return
		 * normally so their exit goes ahead.
		 */
		public void checkExit(int code) {
			for (Class<?> c : getClassContext())
				if (c.getClassLoader() == AppHost.class.getClassLoader() && c != ExitTrap.class) {
					// Only the first exit is kept; a later one from another thread doesn't replace
					// it.
					if (status == null)
						status = code;
					// An Error rather than an exception, so the app's own catch (Exception) blocks
					// don't swallow the end.
					throw new ProcessEnd(code);
				}
		}
	}

	/**
	 * An open activity's controller with the lifecycle state the host drove it to; setup leaves it
	 * resumed, and nothing is stopped at first.
	 */
	private static final class Shown {
		final ActivityController<? extends Activity> controller;
		boolean resumed = true, stopped;

		Shown(ActivityController<? extends Activity> controller) {
			this.controller = controller;
		}
	}

	/**
	 * Open activities from bottom to top; the last one is in front.
	 */
	private static final List<Shown> stack = new ArrayList<Shown>();
	/** Intents for other apps' activities (such as the package installer), as the host was given them. */
	public static final List<Intent> external = new ArrayList<Intent>();
	/**
	 * The installed trap, reused across launches, as a security manager is set only once.
	 */
	private static ExitTrap trap;
	/**
	 * The wall time the main looper was last advanced to, so each step runs exactly the time
	 * passed since.
	 */
	private static long clock;

	/** A new process of the game, opened from its launcher; returns the launcher activity once it has been opened. */
	public static LogoActivity launch() throws Exception {
		// The earlier test's activities and network threads must be gone before the new
		// Application starts.
		endProcess();
		Application app = RuntimeEnvironment.getApplication();
		SdkHost.newProcess(app);
		// The device is a phone with a SIM: it has an SMS service.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			public IBinder asBinder() {
				return new Binder();
			}
		});
		// The raw sounds: silent clips, an hour long, as Robolectric's player doubles a looping clip's events at each
		// turn (the lobby music would stall the main thread after some twenty turns).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// The trap is installed once per JVM and then reused.
		if (!(System.getSecurityManager() instanceof ExitTrap))
			System.setSecurityManager(new ExitTrap());
		trap = (ExitTrap) System.getSecurityManager();
		// The new process starts with no exit status.
		trap.status = null;
		external.clear();
		// Activities started before this launch aren't opened by the first step.
		shadowOf(app).clearNextStartedActivities();
		// Without this reset the first step would advance the looper by the whole gap since the
		// last test.
		clock = System.currentTimeMillis();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch comes from the application context rather than from an activity, which is why
		// the new-task flag is added.
		app.startActivity(main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// On a busy machine the logo's timer may have opened the SDK's login over it in the same turn.
		waitUntil(() -> !stack.isEmpty());
		// The bottom of the stack is the launcher even if the login already covers it.
		return (LogoActivity) stack.get(0).controller.get();
	}

	/** The status the process ended with, or null while it runs. */
	public static Integer exitStatus() {
		// Null before the first launch, as well as while the process runs.
		return trap == null ? null : trap.status;
	}

	/** The activity in front, or null. */
	public static Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/**
	 * One turn of the host: the main thread runs what is due by now, each started activity opens over the one in
	 * front, finished activities pause, the one they uncover resumes, and then they stop and are destroyed.
	 */
	public static void step() {
		// Once the process has ended nothing more of it runs.
		if (exitStatus() != null)
			return;
		try {
			long now = System.currentTimeMillis();
			// Elapsed real time drives the looper: clock 1000 and now 1020 run 20 ms of posted
			// work; max guards against a clock that went back.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
			clock = now;
			Application app = RuntimeEnvironment.getApplication();
			// Intents are taken in the order started, each opening over the one before.
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;)
				open(next);
			List<Shown> finished = new ArrayList<Shown>();
			// Walking down from the top keeps the remaining indexes valid while finished entries
			// are removed.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Shown s = stack.get(i);
				if (s.controller.get().isFinishing()) {
					if (s.resumed)
						s.controller.pause();
					finished.add(stack.remove(i));
				}
			}
			// Only a top left unresumed by the removals needs restarting; it was stopped when
			// covered.
			if (!stack.isEmpty() && !stack.get(stack.size() - 1).resumed) {
				Shown top = stack.get(stack.size() - 1);
				top.controller.restart().resume().windowFocusChanged(true);
				top.resumed = true;
				top.stopped = false;
			}
			// As on Android, the finished activities stop and are destroyed once the one they uncover has resumed.
			for (Shown s : finished) {
				if (!s.stopped)
					s.controller.stop();
				s.controller.destroy();
			}
			// Runs what those lifecycle callbacks posted.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (ProcessEnd end) {
			// The app's code ended its process; nothing of it runs any more.
		} catch (ClassNotFoundException e) {
			// Only open's Class.forName throws it, for a component the app names but the classpath
			// lacks.
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void open(Intent intent) throws ClassNotFoundException {
		// Intents with no component, or one in another package, aren't opened here; they are kept
		// for tests to check.
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			external.add(intent);
			return;
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// Clear-top and single-top: the activity of that type in the stack gets the intent, those over it finish.
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		// The search runs only when both flags are set; otherwise a new instance opens.
		for (int i = stack.size() - 1; i >= 0 && (intent.getFlags() & flags) == flags; i--)
			if (type.isInstance(stack.get(i).controller.get())) {
				// Those over the match are only finished here; the rest of step removes them in
				// the same turn.
				for (Shown over : stack.subList(i + 1, stack.size()))
					over.controller.get().finish();
				// The match receives the intent in place and no new activity is built.
				stack.get(i).controller.newIntent(intent);
				return;
			}
		Shown covered = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (covered != null && covered.resumed) {
			// The covered activity pauses before the new one is created, as on Android.
			covered.controller.pause();
			covered.resumed = false;
		}
		// setup drives create, start and resume; window focus is then given so focus-dependent
		// code runs.
		stack.add(new Shown(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true)));
		if (covered != null && !covered.stopped) {
			// Stopping the covered one comes after the new one is shown, matching Android's order.
			covered.controller.stop();
			covered.stopped = true;
		}
	}

	/**
	 * Runs the host until the condition holds, failing if the process ends first; the bound (60 s) is generous, as
	 * a slow or busy machine may take long over a hand's animations and its first use of a class.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		// The 60 s bound is a wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			// The exit check comes first so an ended process reports its status instead of a
			// timeout.
			assertTrue("the process ended with " + exitStatus(), exitStatus() == null);
			assertTrue("timed out", System.currentTimeMillis() < end);
			step();
			// The short sleep lets the app's own threads and the real clock move on between turns.
			pause(20);
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the host until an activity of this type is in front, and returns it. */
	public static <T extends Activity> T await(Class<T> type) {
		waitUntil(() -> type.isInstance(current()));
		// The condition has just held, so the cast succeeds.
		return type.cast(current());
	}

	/**
	 * A new process in which a user signs in on the SDK's login view: with an account of this name (made on the
	 * SDK's stand-in), or as a guest when the name is null; returns the game's login screen that follows.
	 */
	public static GameLoginActivity signIn(String user) throws Exception {
		// Always a fresh process, so the login opens as on a first start.
		launch();
		LoginActivity login = await(LoginActivity.class);
		// With no name nothing is touched: the countdown runs out as waitUntil advances the looper
		// and the guest signs in.
		if (user != null) {
			// The account must exist on the server before the sign-in button sends it.
			SdkServer.addAccount(user, "secret01");
			// The SDK's countdown to the stored or guest account is cancelled first.
			ShadowDialog.getLatestDialog().findViewById(110).performClick();
			((EditText) login.findViewById(100)).setText(user);
			((EditText) login.findViewById(102)).setText("secret01");
			// View 105 submits the filled account and password; views 100 and 102 are the account
			// and password inputs.
			login.findViewById(105).performClick();
		}
		return await(GameLoginActivity.class);
	}

	/** A new process in which the user signs in and logs in to the game; returns the lobby once it is online. */
	public static LobbiesActivity lobby(String user) throws Exception {
		signIn(user);
		LobbiesActivity lobby = await(LobbiesActivity.class);
		// Online once the server's answer to the lobby's start has come (the horn price is among it).
		waitUntil(() -> lobby.getSharedPreferences("goldenflower", 0).contains("spkrPrice"));
		return lobby;
	}

	/**
	 * Robolectric calls this before it creates each test's Application (META-INF/services); the process of the test
	 * before has ended with it, in its own sandbox (StandInRunner).
	 */
	public static final class NewProcess implements TestEnvironmentLifecyclePlugin {
		/**
		 * Clearing the static instance makes getInstance build a new connection for the new
		 * Application.
		 */
		public void onSetupApplicationState() {
			// The new process, whose Application is created next, starts its JSON connection afresh.
			ReflectionHelpers.setStaticField(SocketMessageManager.class, "instance", null);
		}
	}

	/**
	 * Ends what an earlier process left: its activities close and its connections stop. The runner calls it as each
	 * test ends.
	 */
	public static void endProcess() {
		// Top to bottom, each activity is taken through the same pause, stop and destroy order as
		// in step.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Shown s = stack.get(i);
			try {
				if (s.resumed)
					s.controller.pause();
				if (!s.stopped)
					s.controller.stop();
				s.controller.destroy();
			} catch (Throwable e) {
				// What is left of an ended process.
			}
		}
		// The stack is cleared even when a controller threw above.
		stack.clear();
		// Whatever window an activity's end left, its surface goes with the process, and a game's drawing on it ends.
		HostSurface.endProcess();
		// The JSON connection is stopped only if it was started; otherwise getInstance could build
		// one just to stop it.
		if (NetManager.isStarted())
			SocketMessageManager.getInstance().stop();
		// So does the game's binary network (its selector and worker threads are kept from start to start else).
		NetworkManager.getInstance().startConnecting();
		// The network stops on a thread of its own (the app's own exit may have begun that): the process is over once
		// it and the network's threads have ended.
		for (long end = System.currentTimeMillis() + 60000; networkRuns(); pause(20))
			assertTrue("the network of the ended process still runs", System.currentTimeMillis() < end);
		CommonTool.stopLobbyMusic();
		CommonTool.stopGameMusic();
		// Cleared so the next process builds its speaker manager afresh.
		SpeakerManager.instance = null;
		// A new process finds its storage paths anew (one found by an earlier test without an SD card stays "null/...").
		for (String dir : new String[] { "rootDir", "shopInfoDir", "userInfoDir", "activityInfoDir", "gameUserHeadDir", "friendUserHeadDir", "versionDir" })
			ReflectionHelpers.setStaticField(CommonTool.class, dir, null);
		// Robolectric keeps what the default SmsManager sent from test to test; the new process has sent nothing.
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
	}

	/** Whether a thread of the JSON network (its selector, its tasks, its heartbeat), of the binary one or of their stops still runs. */
	private static boolean networkRuns() {
		// Threads are matched by name prefix or by class, as the network's threads go by both.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("webnet ") || t.getName().equals("HeartBeat Thread!")
					|| t.getClass().getName().equals("com.evteza.c.api.ManagerStopThread") || t.getName().startsWith("cnet")
					|| t.getClass().getName().equals("com.evteza.GoldenFlower.net.client.ConnectThread"))
				return true;
		return false;
	}
}
