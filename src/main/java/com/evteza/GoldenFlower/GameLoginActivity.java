/*
 * Shows the loading screen while the player logs in. onCreate reads the platform login bundle from
 * the launching intent, resets shared application state, and starts a loading-icon timer. It then
 * passes device, SIM, network and platform data to LoginManager.login with a socket listener bound
 * to this activity. Results come back through handleLoginResponse, handleVersionCheck and
 * checkUpdate, which either post numbered messages to the activity's handler or open dialogs whose
 * listeners hold this activity. The static instance and the timer live from onCreate to onDestroy,
 * and onPause and onResume pause and resume that timer.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvario.sdk.SolvarioSDKManager;

import com.evteza.GoldenFlower.net.client.LoginManager;
import com.evteza.GoldenFlower.net.client.NetworkManager;
import com.evteza.GoldenFlower.net.response.ErrorResponse;
import com.evteza.GoldenFlower.net.response.ServerInfoResponse;
import com.evteza.GoldenFlower.util.AppConfig;
import com.evteza.GoldenFlower.util.DateUtil;
import com.evteza.GoldenFlower.util.EventTracer;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.c.api.SocketConstants;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.response.UpdateCheckResponse;
import com.evteza.net2.NetCallback;
import com.zjh.cmge.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class GameLoginActivity extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no login
	 * screen exists.
	 */
	private static GameLoginActivity instance = null;

	/**
	 * Scale matrix from CommonTool, used in onCreate to zoom the loading logo bitmap.
	 */
	private Matrix scaleMatrix;
	/**
	 * Set only through markSdkReady in the code here.
	 */
	boolean sdkReady = false;
	boolean loginDone = false;

	/**
	 * One hint is picked at random in initViews for the waiting text.
	 */
	private final static String[] hintTexts = {"小提示：在游戏完成每局奖励的任务，可以获取到兑换券哦！！！",
		"小提示：每局游戏开始后，必须达到可比手数后，才可进行比牌哦^_^",
		"小提示：金币不足后，不可进行下注，只可比牌哦^_^", 
        "小提示：在游戏中达到规定时间，可以获取神秘大奖哦^_^"};

	/**
	 * Ten loading icons found by the ids iv_load_0 to iv_load_9; an entry stays null if its id is
	 * missing from the layout.
	 */
	ImageView[] seatViews = new ImageView[10];

	// 当前抬起的加载图标下标
	int loadingIndex = 0;

	int stepCount = 0;

	NetCallback gameManager;

	private TextView waitingText;

	private TextView versionText;

	/**
	 * Read by handleVersionCheck and checkUpdate; handleVersionCheck treats null like result code
	 * 0.
	 */
	ServerInfoResponse loginResponse = null;

	/**
	 * Receives the numbered messages 4, 5 and 6 posted by the login result methods.
	 */
	Handler handler = new LoginMessageHandler(this);

	private RelativeLayout waitingLayout = null;

	private BitmapDrawable bgDrawable = null;
	/**
	 * bgBitmap is decoded in onCreate and wrapped in bgDrawable; onDestroy recycles both.
	 */
	private Bitmap bgBitmap =null;
	private Bitmap loadingBitmap = null;

	public static GameLoginActivity getInstance() {
		return instance;
	}

	/**
	 * 抬起当前的加载图标, 其余图标复位, 然后轮换到下一个.
	 */
	static void animateLoadingIcons(GameLoginActivity activity) {
		// The current icon is raised with a bottom margin of 12 while the other nine get 0; every
		// slot must be non-null, because each one is read and given new layout params.
		for (int i = 0; i < 10; i++) {
			if (i == activity.loadingIndex) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.seatViews[i]
						.getLayoutParams();
				params.setMargins(0, 0, 0, 12);
				activity.seatViews[i].setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.seatViews[i]
						.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				activity.seatViews[i].setLayoutParams(params);
			}
		}
		// Cycles the index through 0..9 and wraps from 9 back to 0, so ten calls raise each icon
		// once.
		if (activity.loadingIndex < 9) {
			activity.loadingIndex++;
		} else {
			activity.loadingIndex = 0;
		}
	}

	/**
	 * Stores the update text in the application so UpdateActivity can read it, passes update_flag
	 * 0 in a bundle under update_msg, and finishes the login screen so back does not return to it.
	 */
	static void startUpdateActivity(GameLoginActivity activity, String updateMsg) {
		GameApplication.getInstance().setCachedString(updateMsg);
		Intent intent = new Intent(activity, UpdateActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("update_msg", bundle);
		bundle.putInt("update_flag", 0);
		activity.startActivity(intent);
		activity.finish();
	}

	static void showNetworkErrorToast() {
		Toast.makeText(GameApplication.getInstance(), "你的网络不给力，请稍后再试！",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Always returns true after setting sdkReady.
	 */
	static boolean markSdkReady(GameLoginActivity activity) {
		activity.sdkReady = true;
		return true;
	}

	/**
	 * 对话框消息
	 */
	String dialogMessage;

	/**
	 * Started in onCreate before login is requested, paused and resumed with the activity, and
	 * stopped in onDestroy.
	 */
	TickThread loginTimer;

	/**
	 * 检查距上次记录的日期是否已达到指定天数
	 */
	private static boolean checkDaysPassed(int updateDays) {
		// Only day-of-year values are compared, so a stored day 360 and today's day 5 give days =
		// -355, which is treated as passed.
		CommonTool.logDebug("updateDays : " + updateDays);
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		String curDateStr = dateFmt.format(calendar.getTime());
		CommonTool.logDebug("curDateStr : " + curDateStr);

		// The first call only records today and returns false, so the interval starts counting
		// from the first check.
		if (GameApplication.getInstance().getUpdateDays() == null) {  
			GameApplication.getInstance().setUpdateDays(curDateStr);
		} else {
			String oldDataStr = GameApplication.getInstance().getUpdateDays();
			CommonTool.logDebug("oldDataStr : " + oldDataStr);
			Calendar calendar2 = Calendar.getInstance();
			try {
				Date date = dateFmt.parse(oldDataStr);
				calendar2.setTime(date);
				int days = calendar.get(Calendar.DAY_OF_YEAR) - calendar2.get(Calendar.DAY_OF_YEAR);
				CommonTool.logDebug("days : " + days);
				// Example: updateDays 3, stored day 100 and today day 103 give days 3, so today is
				// saved and true is returned. A stored string that cannot be parsed is logged and
				// yields false.
				if (updateDays <= days || days < 0) {
					GameApplication.getInstance().setUpdateDays(curDateStr);
					return true;
				}
			} catch (ParseException e) {
				TagLog.logErrorMessage("game login ", e.toString());
			}
		}
		return false;
	}

	/**
	 * Stores four fresh PendingState entries, each not pending with count 0, as the application's
	 * pending list, replacing any earlier list.
	 */
	private static void initPlayerSlots() {
		ArrayList<PendingState> pendingList = new ArrayList<PendingState>();
		for(int i=0; i<4; i++) {
			PendingState pendingState = new PendingState();
			pendingState.pending = false;
			pendingState.count = 0;
			pendingList.add(pendingState);
		}
		GameApplication.getInstance().setPendingList(pendingList);
	}
	/**
	 * 初始化加载图标、版本号和提示文字.
	 */
	private void initViews() {
		String packageName = GameApplication.getInstance().getPackageName();
		for (int i = 0; i < seatViews.length; i++) {
			// Icon ids are looked up by name so loop index i maps to iv_load_i; getIdentifier
			// returns 0 for a missing name and that slot is left null.
			int resId = this.getResources().getIdentifier(
					"iv_load_" + i, "id", packageName);
			if (resId != 0) {
				seatViews[i] = (ImageView) this.findViewById(resId);
			}
		}
		this.waitingText = (TextView)findViewById(R.id.waiting_text_1);
		this.versionText = (TextView)findViewById(R.id.tv_text_version);
		// Shows the version as V<versionName>版.
		this.versionText.setText("V" + GameApplication.getInstance().getVersionName() + "版" );
		Random rand = new Random();
		int pos = rand.nextInt(hintTexts.length);
		String text = hintTexts[pos];
		this.waitingText.setText(text);
	}

	/**
	 * Reads the integer meta-data entry DOU_GAME_ID from the manifest; 0 is returned when the
	 * package lookup throws NameNotFoundException.
	 */
	private int getDouGameId() {
		int gameId = 0;
		try {
			ApplicationInfo appInfo =
				getPackageManager().getApplicationInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);
			gameId = appInfo.metaData.getInt("DOU_GAME_ID");
        } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
        }
		return gameId;
	}
	
	private String getDeviceInfo() {
		TelephonyManager tm = (TelephonyManager) getSystemService(
				TELEPHONY_SERVICE);
		// Joins device id, SIM serial and subscriber id with commas; any null value appears as the
		// text null through string concatenation.
		String id = tm.getDeviceId() + "," + tm.getSimSerialNumber() + ","
				+ tm.getSubscriberId();
		CommonTool.logDebug(id);
		return id;
	}
	
	// 登录处理所要的参数
	private SocketConstants loginRequest = new SocketConstants();
	/**
	 * serverIp, serverPort and serverToken are filled by handleLoginResponse only for result codes
	 * 1 and 2; loginType keeps the last result code.
	 */
	private String serverIp;
	private String serverPort;
	private String serverToken;
	private int loginType;
	
	// 登入信息
	private int userId = 0;
	/**
	 * userId, userName, loginDesc, timestamp and sign are copied from the login_msg bundle at the
	 * start of onCreate.
	 */
	private String userName = null;
	private String loginDesc = null;
	private String timestamp = null;
	private String sign = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The launching intent must carry a login_msg bundle, because its values are read without
        // a null check.
        Intent intent = getIntent();
        Bundle infoBundle = intent.getBundleExtra("login_msg");
        userId = infoBundle.getInt("user_id");
        userName = infoBundle.getString("user_name");
        loginDesc = infoBundle.getString("desc");
        timestamp = infoBundle.getString("timestamp");
        sign = infoBundle.getString("sign");
		
		{
			// Keeps the screen on while the loading screen waits for the server.
			Window win = getWindow();
			win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		this.setContentView(R.layout.game_waiting);
		
		// Published early, so getInstance finds this screen for the whole login process.
		GameLoginActivity.instance = this;
		
		// Each visit to this screen starts from the same shared state: sending state 0, no cached
		// string, no room listener, no sid, and the new-friend-message flag on.
		GameApplication.getInstance().setSendingState(0);
		GameApplication.getInstance().setCachedString(null);
		GameApplication.getInstance().setRoomListener(null);
		GameApplication.getInstance().setHasNewFriendMessage(true);
		GameApplication.getInstance().setSid(null);

		this.scaleMatrix = CommonTool.createScaleMatrix(this);

		NetworkManager.getInstance();
		// NetworkManager is created and its messages registered before LoginManager.login is
		// called further down.
		NetworkManager.registerMessages();
		{
			// Event tracking gets the game id, device info string and user id; the empty-string
			// prefix turns each into a String.
			EventTracer.init(this, "" + getDouGameId(), "0", "" + getDeviceInfo(), "" + userId);
			EventTracer.trackLogin();
			EventTracer.onEvent("UsingVersion",
				GameApplication.getInstance().getVersionName());
		}
		
		// 设置背景
		waitingLayout = (RelativeLayout) findViewById(R.id.game_waiting_layout);		
		// The background is decoded from the raw resource and kept in fields so onDestroy can
		// recycle it.
		bgBitmap = BitmapFactory.decodeStream(this.getResources()
				.openRawResource(R.drawable.log_bg));
		bgDrawable = new BitmapDrawable(bgBitmap);
		if (waitingLayout != null && bgDrawable != null) {
			waitingLayout.setBackgroundDrawable(bgDrawable);
		}

		ImageView splashView = (ImageView)findViewById(R.id.iv_loading_logo);
		loadingBitmap = CommonTool.loadZoomedBitmap(this, scaleMatrix, R.drawable.game_loading1);
		splashView.setImageBitmap(loadingBitmap);
		
		initViews(); // 加载资源文件

		loginTimer = new LoginConnectTask(this, "Login Timer");
		loginTimer.start();
		String version = GameApplication.getInstance().getVersionName();
		// A platform id of -1 skips login entirely and only shows a dialog whose button runs
		// LoginQuitClickListener.
		byte platformId = AppConfig.getByte("release.platform.id");
		
		// 检查平台id有没有
		if (platformId == -1) {
			new AlertDialog.Builder(this).setMessage("平台id有错 请配置文件！")
				.setPositiveButton("确定",
			 new LoginQuitClickListener(this)).show();
		} else {
			CommonTool.logDebug("platform id = " + platformId);
			int platformUserId = this.userId;
			String platformUserName = userName;
			String platformTimestamp = this.timestamp;
			String platformSign = this.sign;
			String mobileType = Build.MODEL;
			TelephonyManager telMgr = (TelephonyManager)getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
			// The subscriber id may be null, and then simType stays 0. Prefixes 46000 or 46002
			// give 1, 46001 gives 2, 46003 gives 3, and any other prefix gives 0.
			String subscriberId = telMgr.getSubscriberId();
			byte simType = 0;
			if (subscriberId != null) {
				if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
					simType = 1;
				} else if (subscriberId.startsWith("46001")) {
					simType = 2;
				} else if (subscriberId.startsWith("46003")) {
					simType = 3;
				}
			}
			String deviceId = getDeviceInfo();
			String deviceType = Build.MODEL;
			int gameId = getDouGameId();
			ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			// No active network gives -1, and like any type other than Wi-Fi it is sent as netType
			// 0, the same value as mobile.
			int networkType = activeNetwork != null ? activeNetwork.getType() : -1;
			int netType = 0;
			if (networkType == ConnectivityManager.TYPE_MOBILE) {
				netType = 0;
			} else if (networkType == ConnectivityManager.TYPE_WIFI) {
				netType = 1;
			}

			// 登录过程.
			LoginManager.getInstance().login(
			    platformUserId,
			    platformUserName,
			    version,
			    mobileType,
			    platformTimestamp,
			    platformSign,
			    deviceId,
			    deviceType,
			    gameId,
		    	simType,
			    (byte)netType,
			    platformId,
			    new LoginSocketListener(this));
		}

		// Runs on both branches, including the platform-id error path.
		initPlayerSlots();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer started in onCreate before the views and bitmaps are released.
		loginTimer.stop();
		
		// The background is detached from the layout before its bitmap is recycled, so the view no
		// longer references it.
		if (waitingLayout != null) {
			waitingLayout.setBackgroundResource(0);
		}
		if (bgDrawable != null) {
			bgDrawable.setCallback(null);
			bgDrawable.getBitmap().recycle();
			bgBitmap.recycle();
			bgDrawable = null;
		}
		if (loadingBitmap != null) {
			loadingBitmap.recycle();
		}
		System.gc();
		// Cleared so getInstance stops returning a destroyed activity.
		GameLoginActivity.instance = null;
		super.onDestroy();
	}

	// back key leaves the login screen
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back releases the SDK manager, calls startConnecting on the network manager and closes
		// this screen, consuming the key; other keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			SolvarioSDKManager.getInstance(this).recycle();
			NetworkManager.getInstance().startConnecting();
			this.finish();
			result = true;
			break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	// pause the login timer while the activity is paused
	@Override
	protected void onPause() {
		// Pausing the timer with the activity stops ticks while the screen is hidden; onResume
		// resumes it.
		this.loginTimer.pause();
		super.onPause();
	}

	// resume the login timer
	@Override
	protected void onResume() {
		this.loginTimer.resume();
		super.onResume();
	}

	public final void showBanDialog(ErrorResponse banInfo) {
		// errorCode holds a time in seconds, scaled by 1000 to milliseconds for Date. subCode 0
		// means a permanent ban; otherwise subCode is the ban length in days, e.g. subCode 7 ends
		// the message with 将封号7天。, and getMessage names the target.
		String startTime = DateUtil.formatDate(new Date(banInfo.getErrorCode() * 1000L));
		String target = banInfo.getMessage();
		String msgContent = banInfo.getSubCode() == 0 ? target + "将被永久封号！"
				: target + "封号开始时间：" + startTime + "，将封号" + banInfo.getSubCode()
				+ "天。";
		new AlertDialog.Builder(GameLoginActivity.this)
			.setMessage(msgContent).setPositiveButton("确定",
			new LoginExitConfirmListener(this)).setOnCancelListener(
				new LoginBackCancelListener(this)).show();
	}

	public final void handleLoginResponse(GenericMessage msg) {
		// The reply is read through UpdateCheckResponse, whose error message, new package and new
		// version fields carry server ip, port and token for codes 1 and 2. Code 1 posts 5, code 2
		// posts 6, and any other code posts 4 without touching the stored server fields.
		UpdateCheckResponse resp = new UpdateCheckResponse();
		resp.fillFromJson(msg.getJson());
		this.loginType = resp.getResultCode();
		if (resp.getResultCode() == 1) {
			this.serverIp = resp.getErrorMessage();
			this.serverPort = resp.getNewPackage();
			this.serverToken = resp.getNewVersion();
			this.handler.sendEmptyMessage(5);
		} else if (resp.getResultCode() == 2) {
			this.serverIp = resp.getErrorMessage();
			this.serverPort = resp.getNewPackage();
			this.serverToken = resp.getNewVersion();
			this.handler.sendEmptyMessage(6);
		} else {
			this.handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Finishing after starting LobbiesActivity removes the login screen from the back stack.
	 */
	public final void startLobby() {
		Intent lobbyStartIntent = new Intent(GameLoginActivity
				.this, LobbiesActivity.class);
		startActivity(lobbyStartIntent);
		this.finish();
	}

	public final void handleVersionCheck() {
		// Only result code 2 posts 6; null, 0 and every other code post 4.
		if (loginResponse == null || loginResponse.getResultCode() == 0) {
			this.handler.sendEmptyMessage(4);
		} else {
			if (loginResponse.getResultCode() == 2) {
				this.handler.sendEmptyMessage(6);
			} else {
				this.handler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Shows dialogMessage, which must be set before this call.
	 */
	public final void showNoticeDialog() {
		new AlertDialog.Builder(GameLoginActivity.this)
			.setMessage(dialogMessage).setPositiveButton("确定",
			new LoginExitOkListener(this)).setOnCancelListener(
				new LoginDismissCancelListener(this)).show();
	}

	/**
	 * Requires loginResponse to be set. The update prompt appears when the result code is 2, or
	 * when checkDaysPassed reports that getPort days have elapsed; otherwise the lobby opens at
	 * once. With code 2, checkDaysPassed is not called, so the stored date is left as is.
	 */
	public final void checkUpdate() {
		if (loginResponse.getResultCode() == 2
				|| checkDaysPassed(
						loginResponse.getPort())) {
			// 显示可更新版本对话框
			CharSequence msgContent = "有新版" + loginResponse.getServerIp()
					+ "\n更新内容为：\n" + loginResponse.getServerName();
			new AlertDialog.Builder(GameLoginActivity.this).setMessage(
					msgContent).setPositiveButton("确定",
					new LoginRetryClickListener(this))
					.setNegativeButton("取消",
							new LoginConfirmClickListener(this))
					.setOnCancelListener(
							new LoginBackPressListener(this)).show();
		} else {
			startLobby();
		}
	}

	/**
	 * Each of the three ways out of the dialog has its own listener bound to this activity.
	 */
	public final void showLoginFailedDialog() {
		new AlertDialog.Builder(GameLoginActivity.this).setMessage(
			"登录失败，请重新登录试一试o,亲~")

		.setPositiveButton("确定", new LoginCloseClickListener(this))

		.setNegativeButton("取消", new LoginDismissClickListener(this))

		.setOnCancelListener(new LoginCancelListener(
						this)).show();
	}

	/**
	 * Response callback bound to this activity, created with the instance.
	 */
	private ResponseCallback loginListener = new LoginResponseListener(this);
}
