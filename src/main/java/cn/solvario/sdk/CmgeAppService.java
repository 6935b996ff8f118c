/*
 * Holds SDK-wide session and configuration state in public static fields, and runs a service that
 * puts itself in the foreground each time it is started. Other classes read and write these
 * statics directly: SolvarioSDKManager calls loadAccount before the login screen and checks
 * currentAccount together with loggedIn before the payment and float views, while loadConfig
 * replaces config from a JSON string. The service allows no binding and posts only a blank
 * notification.
 */
package cn.solvario.sdk;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Pair;

import cn.solvario.sdk.entity.AccountStore;
import cn.solvario.sdk.entity.BasicData;
import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.sdk.net2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CmgeAppService extends Service {
	/**
	 * Shared session account; stays null until loadAccount finds one or another class assigns it.
	 */
	public static cn.solvario.sdk.entity.Account currentAccount = null;
	/**
	 * An account alone is not enough: SolvarioSDKManager requires both this flag and a non-null
	 * currentAccount.
	 */
	public static boolean loggedIn = false;
	public static String extraInfo = null;
	public static String extraData = null;
	public static String gameCode = null;
	public static String channelCode = null;
	public static PaymentChannel[] serviceInfos = null;
	public static BasicData config = null;
	// Charge keys and texts of the payment screens.
	public static String appId = null;
	public static String appKey = null;
	public static String appKeyExtra = null;
	public static String gameCodeExtra = null;
	public static String chargeTips = null;
	public static String chargeTipsHead = null;
	public static String servicePhone = null;
	public static String serviceNote = null;
	public static String serviceInfo = null;

	// Restores the current account, falling back to the first stored account
	// or to a saved name/password pair.
	protected static void loadAccount(Context context) {
		AccountStore accountStore = cn.solvario.sdk.entity.AccountStore.getInstance(context);
		// A stored current account wins; the fallbacks below run only when it is null.
		currentAccount = accountStore.getCurrentAccount();
		if (currentAccount == null) {
			cn.solvario.sdk.entity.Account[] accounts = accountStore.getAccounts();
			// A null array and an empty one both fall through to the saved name/password pair.
			if ((accounts != null) && (accounts.length > 0))
				currentAccount = accounts[0];
			else {
				Pair pair = cn.solvario.sdk.net2.CommonUtil.getStoredAccount();
				if (pair != null) {
					currentAccount = new cn.solvario.sdk.entity.Account();
					currentAccount.userName = (String) pair.first;
					currentAccount.password = (String) pair.second;
					// Writes the rebuilt account into the store so it is kept there as well as in
					// the static field.
					accountStore.saveAccount(currentAccount);
				}
			}
		}
	}

	public static void loadConfig(String source) {
		// Null or empty input leaves config untouched.
		if ((source != null) && (!"".equals(source))) {
			try {
				// If the text is not valid JSON, this constructor throws before config is
				// reassigned, so config keeps its previous value.
				JSONObject json = new JSONObject(source);
				config = new BasicData();
				config.parse(json);
				return;
			} catch (JSONException e) {
			}
		}
	}

	void startForegroundNotification() {
		Notification notification = new Notification(0, "", System
				.currentTimeMillis());
		notification.setLatestEventInfo(this, "", "", PendingIntent
				.getActivity(this, 0, new Intent(), 0));
		// Id 1000 is reused on every start, so posting again replaces the existing notification
		// instead of adding another.
		startForeground(1000, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind; the service is only started and stopped.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Passing false takes the service out of the foreground without removing the notification.
		stopForeground(false);
		Logger.log("CmgeAppService onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		setForeground(true);
		startForegroundNotification();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForegroundNotification();
		// 1 is START_STICKY: if the system kills the service, it recreates it with a null intent,
		// which this method ignores.
		return 1;
	}
}
