/*
 * Host side for the SDK tests. start builds a plain activity to act as the game and calls
 * newProcess, which clears the SDK's static session and singletons and fakes a connected Wi-Fi
 * network and a mounted SD card. signIn then goes through the real login screen, opened by open
 * from the intent the SDK started. waitUntil is how every test waits on the SDK's background
 * requests.
 */
package cn.solvario.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.solvario.sdk.download.DownloadManager;
import cn.solvario.sdk.net2.ServerClient;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's part for the SDK's tests: a new game process on a device with Wi-Fi and an SD card (the SDK's
 * static session is cleared, as a process start clears it), and the screens it starts.
 */
public final class SdkHost {
	/** Starts a process: the game's first activity, on a device with Wi-Fi and an SD card. */
	public static Activity start() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		newProcess(game);
		return game;
	}

	/** A process start as the SDK sees it: its session cleared, on a device with Wi-Fi and an SD card. */
	public static void newProcess(Context game) throws Exception {
		// Static session state and the three singletons' private instance fields are nulled, as a
		// new process would start without them.
		SolvarioSDKManager.instance = null;
		CmgeAppService.currentAccount = null;
		CmgeAppService.loggedIn = false;
		CmgeAppService.config = null;
		for (Class type : new Class[] { ServerClient.class, FloatMenuManager.class, DownloadManager.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// Wi-Fi's extra info is the network's name.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// Set on the ConnectivityManager shadow, this becomes the active network; its name is
		// given in quotes.
		shadowOf(wifi).setExtraInfo("\"home\"");
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Signs in through the SDK's own login screen, as the game's logo screen asks for it. */
	public static void signIn(Activity game, String name, String password) throws Exception {
		SolvarioSDKManager.getInstance(game).showLoginView(false, new Handler(Looper.getMainLooper()), 20);
		LoginActivity login = open(game, LoginActivity.class);
		// The countdown dialog is tapped away only when the login view created one.
		if (login.loginView.countdownDialog != null)
			login.loginView.countdownDialog.findViewById(110).performClick();
		login.loginView.accountInput.setText(name);
		login.loginView.passwordInput.setText(password);
		login.findViewById(105).performClick();
		waitUntil(() -> login.isFinishing() && CmgeAppService.loggedIn);
	}

	/**
	 * Runs the main thread until the condition holds (the SDK's requests run on other threads); what held is not
	 * asked again, as the app's threads may have moved on since.
	 */
	public static void waitUntil(BooleanSupplier condition) throws Exception {
		boolean held = condition.getAsBoolean();
		// Runs up to 500 rounds of idling the main looper and sleeping 20 ms, about ten seconds of
		// waiting, before the assertion fails.
		for (int i = 0; i < 500 && !held; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			held = condition.getAsBoolean();
		}
		// A last idle runs whatever the background work posted when the condition came true, so
		// callers see its effects on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(held);
	}

	/** Opens the activity that `from` started last, as Android would, and gives its window the focus. */
	public static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a started screen is opened
		// once; a null or different intent fails the assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}
}
