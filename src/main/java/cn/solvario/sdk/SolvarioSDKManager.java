/*
 * Gives the game a single entry point into the SDK. The first getInstance call builds the manager,
 * which starts CmgeAppService and posts an init task on a background handler thread. The show
 * methods check the login state kept in CmgeAppService statics before opening the float menu,
 * login or payment screens, and recycle stops the service, hides the menu and runs a shutdown task
 * on a new thread. getInstance has to run before the other methods, because most of them use the
 * static context it sets.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DateUtils2;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.NetworkUtil;
import cn.solvario.sdk.task.TaskExecutor;

public class SolvarioSDKManager {
	
	public final static int WHAT_LOGIN_CALLBACK_DEFAULT = 20;
	public final static int WHAT_PAYMENT_CALLBACK_DEFAULT = 30;
	public boolean hasDownd;
	static SolvarioSDKManager instance;
	
	public static Context mContext;

	private SolvarioSDKManager(Context context) {
		// Keeps the application context, which outlives any single activity, so the static field
		// does not hold an activity alive.
		mContext = context.getApplicationContext();
		
		Intent intent = new Intent(mContext, CmgeAppService.class);
		mContext.startService(intent);
		// InitRunnable runs on this background-priority thread rather than on the caller's thread.
		HandlerThread mHandlerThread = new HandlerThread("cmgesdk",
				Process.THREAD_PRIORITY_BACKGROUND);

		mHandlerThread.start();
		
		Handler mWorkHandler = new Handler(mHandlerThread.getLooper());
		mWorkHandler.post(new InitRunnable(this));
	}

	public static SolvarioSDKManager getInstance(Activity activity) {
		// The static context always holds the application context, as the constructor stores it.
		mContext = activity.getApplicationContext();
		// Lazy creation: later calls reuse the first instance and use the activity only to refresh
		// mContext.
		if (instance == null) {
			instance = new SolvarioSDKManager(activity);
		}
		return instance;
	}


	final void init() {
		// DownloadRunnable gets its own new thread rather than the handler thread.
		new Thread(new DownloadRunnable(this)).start();
	}

	final void sendUserAction() {
		// FlushActionsRunnable runs on the shared TaskExecutor rather than on a thread of its own.
		TaskExecutor.getInstance().execute(new FlushActionsRunnable(this));
	}

	public void recycle() {

		Intent intent = new Intent(mContext, CmgeAppService.class);
		// The service is stopped first, then the menu is hidden, and the rest of the shutdown goes
		// to a new thread, so recycle returns without waiting for it.
		mContext.stopService(intent);

		FloatMenuManager.getInstance(mContext).hide();

		new Thread(new ShutdownRunnable(this)).start();
	}

	public void removeFloatView() {
		String str = "removeFloatView";
		Logger.log(str);
		// 8 is the value of View.GONE, so the panel is hidden and takes no layout space.
		FloatMenuManager.getInstance(mContext).setPanelVisibility(8);
	}
	
	public void showFloatView(Activity activity, int x,
			int y) {
		String str = "showFloatView";
		Logger.log(str);
		// Without a current account that is also marked logged in, this call does nothing.
		if ((CmgeAppService.currentAccount != null) && (CmgeAppService.loggedIn)) {
			FloatMenuManager.getInstance(activity).show(activity,
					x, y);
		}
		return;
	}
	
	public void showLoginView(boolean autoLogin, Handler handler,
			int what) {
		// Reloads currentAccount from storage before the login screen opens, so the screen sees
		// the latest stored account.
		CmgeAppService.loadAccount(mContext);
		LoginActivity.start(mContext, autoLogin, handler,
				what);
	}
	
	public void showPaymentView(final int paymentType, String orderId,
			final int amount, String goodsName, String extendInfo,
			final int ratio, final int extraFlag, final Handler handler,
			final int what) {

		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			CommonUtil.showToast(mContext, "网络连接失败，请检查网络设置");
			return;
		}

		if ((CmgeAppService.currentAccount == null) || (!CmgeAppService.loggedIn)) {
			CommonUtil.showToast(mContext, "请先登录游戏！！！");
			return;
		}
		
		// An extendInfo longer than 255 characters makes the call return with no toast and no
		// message to handler.
		if (((!DateUtils2.isBlank(extendInfo)) && (extendInfo.length() > 255))) {
			return;
		}
		
		int actualRatio = ratio;
		// Ratios above 9999 are replaced by 50: a ratio of 10000 becomes 50, while 9999 passes
		// through unchanged.
		if (ratio > 9999) {
			actualRatio = 50;
		}
		
		// Reached only after every check has passed; handler and what go to ChargeActivity
		// unchanged.
		ChargeActivity.start(mContext, paymentType, orderId, amount, goodsName,
				extendInfo, actualRatio, extraFlag, handler, what);
	}
	
}
