package cn.solvario.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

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
		SolvarioSDKManager.instance = null;
		CmgeAppService.currentAccount = null;
		CmgeAppService.loggedIn = false;
		CmgeAppService.config = null;
		Field client = ServerClient.class.getDeclaredField("instance");
		client.setAccessible(true);
		client.set(null, null);
		Field floatMenu = FloatMenuManager.class.getDeclaredField("instance");
		floatMenu.setAccessible(true);
		floatMenu.set(null, null);
		// Wi-Fi's extra info is the network's name.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(wifi).setExtraInfo("\"home\"");
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs the main thread until the condition holds (the SDK's requests run on other threads). */
	public static void waitUntil(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/** Opens the activity that `from` started last, as Android would, and gives its window the focus. */
	public static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}
}
