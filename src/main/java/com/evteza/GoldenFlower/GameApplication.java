/*
 * Holds process-wide game state for the logged-in player as an Application singleton reached
 * through getInstance. Session values such as counts, seat, handlers and the current activity live
 * in plain fields. Settings, the session id, the speaker price and per-user tutorial flags persist
 * in the "goldenflower" SharedPreferences. onCreate must run first: it loads AppConfig, assigns
 * the instance and prefs, registers one GamePushListener under seven socket push names, and prunes
 * stored speaker, user and system messages by date. The parse and save methods read a
 * GenericMessage's JSON, update fields, insert rows through content providers, and notify a
 * registered Handler or the game activity.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.evteza.GoldenFlower.game.GameActivity;
import com.evteza.GoldenFlower.net.response.ServerInfoResponse;
import com.evteza.GoldenFlower.util.AppConfig;
import com.evteza.GoldenFlower.util.DateFormatter;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.c.api.SocketMessageManager;
import com.evteza.db.chat.SpeakerUriHolder;
import com.evteza.db.chat.SystemMessageProvider;
import com.evteza.db.chat.UserMessageProvider;
import com.evteza.message.GenericMessage;
import com.evteza.utils.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序类，保存登录的返回信息。
 *
 */
public class GameApplication extends Application {

	public final int getRoomCount() {
		return this.roomCount;
	}

	/**
	 * 设置发送弹窗状态
	 * 
	 * @param sendingState
	 */

	public final void setSendingState(int sendingState) {
		this.sendingState = sendingState;
	}

	public final int getSeatIndex() {
		return this.seatIndex;
	}

	public final void setTableState(int tableState) {
		this.tableState = tableState;
	}

	public final int getPageCount() {
		return this.pageCount;
	}

	/**
	 * Sets the count read from "loginAwards" in parseLoginInfo back to zero.
	 */
	public final void resetLoginAwardCount() {
		this.loginAwardCount = 0;
	}

	public final int getLoginAwardCount() {
		return this.loginAwardCount;
	}

	public final boolean hasNewMail() {
		return this.hasNewMail;
	}

	public final void clearNewMail() {
		this.hasNewMail = false;
	}

	public final boolean hasNewNotice() {
		return this.hasNewNotice;
	}

	public final void clearNewNotice() {
		this.hasNewNotice = false;
	}

	/**
	 * 显示模式
	 */
	public final int getDisplayMode() {
		return this.displayMode;
	}

	public final int getGoldCount() {
		return this.goldCount;
	}

	public final int getSilverCount() {
		return this.silverCount;
	}

	public final int getBronzeCount() {
		return this.bronzeCount;
	}

	public final int getRankValue() {
		return rank;
	}

	/**
	 * Reads from prefs, which is assigned only in onCreate, so this and every other
	 * preference-backed accessor throws a NullPointerException if called before onCreate has run.
	 * Each default applies until the matching setter commits a value.
	 */
	public final boolean isPowerSaveEnabled() {
		return prefs.getBoolean("cfgSavePower", false);
	}

	public final boolean isShakeEnabled() {
		return prefs.getBoolean("cfgSettingShake", false);
	}

	public final boolean isSpeakerClosed() {
		return prefs.getBoolean("cfgCloseSpeaker", false);
	}

	public final int getBrightness() {
		return prefs.getInt("cfgBrightNess", 0);
	}

	/**
	 * Both volume accessors return 0.5 when nothing has been stored yet.
	 */
	public final float getBgVolume() {
		return prefs.getFloat("cfgBgVolumeValue", 0.5f);
	}

	public final float getSoundVolume() {
		return prefs.getFloat("cfgSoundVolumeValue", 0.5f);
	}

	public final ArrayList getFriendList() {
		return this.friendList;
	}

	public final int getSendingState() {
		return this.sendingState;
	}

	public final boolean isFriendRequestFlag() {
		return this.friendRequestFlag;
	}

	public final int getOnlineCount() {
		return this.onlineCount;
	}

	/**
	 * Falls back to 30000 until parseLoginInfo stores a server-supplied price; the stored value
	 * then survives restarts.
	 */
	public final int getSpeakerPrice() {
		return prefs.getInt("spkrPrice", 30000);
	}

	/**
	 * 是否有新的好友消息
	 * 
	 * @return
	 */

	public final boolean hasNewFriendMessage() {
		return hasNewFriendMessage;
	}

	/**
	 * 返回Application实例。
	 * 
	 * @return
	 */
	public static GameApplication getInstance() {
		// Null until onCreate assigns it, so a caller reached before the Application is created
		// gets null.
		return instance;
	}

	/**
	 * 返回积分对应的等级序号。
	 * 
	 * @param score
	 *            积分
	 * @return 等级序号
	 */
	public static int levelIndexOf(final int score) {
		// Scans the thresholds in ascending order and stops at the first one the score is below,
		// so the result is the number of thresholds reached. For example, 20000 gives 0; 20001
		// gives 1 (not below 20001, below 40000); 40000 gives 2. Any score at or above 2000000001
		// runs off the end and gives 22, the array length. Negative scores give 0.
		int i = 0;
		for (; i < levelThresholds.length; i++) {
			if (score < levelThresholds[i]) {
				break;
			}
		}
		return i;
	}

	/**
	 * 返回积分对应的等级名称。
	 * 
	 * @param score
	 *            积分
	 * @return 等级名称
	 */
	public static String getLevelName(final int score) {
		// The index ranges from 0 to 22 and levelNames holds 23 entries, so with the arrays as
		// shown every score gets a name. The empty-string branch only matters if the two arrays
		// are edited to differ in length.
		int index = levelIndexOf(score);
		return index < levelNames.length ? levelNames[index] : "";
	}

	/**
	 * 获取游戏版本号
	 * 
	 * @return 当前版本名
	 */

	public final String getVersionName() {
		// Returns null if the package lookup throws, and the literal string "null" if the package
		// has no versionName. The result is logged in every case before returning.
		String currentVersion = null;
		PackageManager pm = getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(this.getPackageName(), 1);
			if (info != null) {
				currentVersion = info.versionName == null ? "null"
						: info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		CommonTool.logDebug("current version name is :" + currentVersion);
		return currentVersion;
	}

	/**
	 * @param bgVolumeValue
	 *            Background music volume
	 */

	public final void setBgVolume(float bgVolumeValue) {
		// Commits synchronously, then calls CommonTool.adjustGameVolume; setSoundVolume below
		// stores its value without that call.
		prefs.edit().putFloat("cfgBgVolumeValue", bgVolumeValue).commit();
		CommonTool.adjustGameVolume();
	}

	/**
	 * 设置新手场牌局数
	 */
	public final void setNewHandCount(int count) {
		// The key is the decimal userId followed by a suffix, so counts are kept per account:
		// userId 1234 gives "1234NewHandCount", and while userId is still 0 the key is
		// "0NewHandCount".
		prefs.edit().putInt(userId + "NewHandCount", count).commit();
	}

	/**
	 * 设置当前Activity。
	 */
	public final void setCurrentActivity(final Activity activity) {
		this.currentActivity = activity;
	}

	public final void setSystemHandler(final Handler handler) {
		systemHandler = handler;
	}

	public final void setRoomListener(final ServerInfoResponse response) {
		roomListener = response;
	}

	/**
	 * 设置登录返回的套接字信息。
	 * 
	 * @param session
	 */
	public final void setLoginSession(final SessionListener session) {
		loginSession = session;
	}

	public final void setGameActivity(GameActivity ha) {
		gameActivity = ha;
	}

	/**
	 * 解析在线人数
	 */
	public final void parseOnlineCount(GenericMessage msg) {
		try {
			// Reads the "ols" field. If it is missing or not an int, the exception is printed and
			// onlineCount keeps its previous value.
			onlineCount = msg.getJson().getInt("ols");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录游戏更新时间
	 */
	public final void setUpdateDays(String updateDays) {
		prefs.edit().putString("updatedays", updateDays).commit();
	}

	public final void setFriendList(ArrayList friendList1) {
		friendList = friendList1;
	}

	public final void setPowerSave(boolean flag) {
		prefs.edit().putBoolean("cfgSavePower", flag).commit();
	}

	public final int getTableState() {
		return tableState;
	}

	public final ArrayList getPendingList() {
		return this.pendingList;
	}

	public final ServerInfoResponse getRoomListener() {
		return roomListener;
	}

	/**
	 * @param soundVolumeValue
	 *            Sound effect volume setting
	 */
	public final void setSoundVolume(float soundVolumeValue) {
		prefs.edit().putFloat("cfgSoundVolumeValue", soundVolumeValue).commit();
	}

	/**
	 * 设置普通场牌局数
	 */
	public final void setMiddleHandCount(int count) {
		prefs.edit().putInt(userId + "MiddleHandCount", count).commit();
	}

	public final void setUiHandler(Handler handler) {
		uiHandler = handler;
	}

	/**
	 * 解析登录信息
	 */

	public final void parseLoginInfo(GenericMessage msg) {
		try {
			// Reads three fields in order. A JSONException on any of them stops the rest, so
			// fields assigned before it keep their new values while later ones, including the
			// persisted speaker price, stay unchanged.
			loginAwardCount = msg.getJson().getInt("loginAwards");
			speakerNumber = msg.getJson().getInt("speakerNums");
			int speakerPrice = msg.getJson().getInt("spkrPrice");
			prefs.edit().putInt("spkrPrice", speakerPrice).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新登录SID
	 */
	public final void setSid(String sid) {
		prefs.edit().putString("sid", sid).commit();
	}

	public final void setPendingList(ArrayList list) {
		this.pendingList = list;
	}

	public final void setShakeEnabled(boolean flag) {
		prefs.edit().putBoolean("cfgSettingShake", flag).commit();
	}

	/**
	 * 是否处于发布版本
	 * 
	 * @return
	 */

	public final boolean isReleaseMode() {
		return releaseMode;
	}

	public final void setSessionNumber(final int sessionNumber) {
		this.sessionNumber = sessionNumber;
	}

	public final void saveSystemPost(GenericMessage msg) {
		JSONObject object = msg.getJson();
		// Persists the raw JSON so getSystemPostPush can return it later. It then posts message 13
		// to systemHandler, but only if one has been set through setSystemHandler.
		instance.prefs.edit()
				.putString("SystemPostPush", object.toString()).commit();
		if (systemHandler != null) {
			systemHandler.sendEmptyMessage(13);
		}
	}

	public final void setCachedString(String s) {
		cachedString = s;
	}

	public final void setSpeakerClosed(boolean flag) {
		prefs.edit().putBoolean("cfgCloseSpeaker", flag).commit();
	}

	public final boolean isInitialized() {
		return initialized;
	}

	public final void markInitialized() {
		this.initialized = true;
	}

	/**
	 * 设置当前用户userid
	 */

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	public final void saveMessageList(GenericMessage msg) {
		// Inserts one speaker row per element of "list", stamped with the current time and status
		// 0. It does not look for an existing _id first. If an element fails to parse, the rows
		// inserted before it remain.
		SpeakerUriHolder holder = SpeakerUriHolder.getInstance(this);
		try {
			JSONArray jaArray = msg.getJson().getJSONArray("list");

			for (int i = 0; i < jaArray.length(); i++) {
				JSONObject itemJo = jaArray.getJSONObject(i);
				ContentValues cv = new ContentValues();
				cv.put("_id", itemJo.getInt("id"));
				cv.put("content", itemJo.getString("content"));
				cv.put("class", itemJo.getInt("class"));
				cv.put("dattime",
						DateFormatter.format(new Date()));
				cv.put("status", 0);
				Uri uri = holder.getUri();
				getContentResolver().insert(uri, cv);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setLastUserId(final String lastUserId) {
		this.lastUserId = lastUserId;
	}

	public final void setFriendRequestFlag(boolean b) {
		this.friendRequestFlag = b;
	}

	/**
	 * 设置上次消息id
	 */
	public final void setLastMessageId(int lastMessageId) {
		this.lastMessageId = lastMessageId;
	}

	/**
	 * 保存服务器传来的消息
	 * 
	 * @param msg
	 */

	public final void saveNotices(GenericMessage msg) {
		SystemMessageProvider holder = SystemMessageProvider
				.getInstance(this);
		try {
			JSONArray jaArray = msg.getJson().getJSONArray("list");
			// Counts every element of the list, whether or not it is already stored.
			newMessageCount = jaArray.length();
			for (int i = 0; i < jaArray.length(); i++) {
				JSONObject itemJo = jaArray.getJSONObject(i);
				ContentValues cv = new ContentValues();
				cv.put("_id", itemJo.getInt("id"));
				cv.put("title", itemJo.getString("title"));
				cv.put("content", itemJo
						.getString("content"));
				cv.put("dattime", itemJo
						.getString("datetime"));
				// Queries the id before inserting, so a notice delivered twice is stored once and
				// the server's datetime is kept. hasNewMail turns true only when a row is actually
				// added.
				Cursor cur = getContentResolver()
						.query(holder.getUri(), null,
								"_id="
										+ itemJo.getInt("id"), null,
								null);
				if (cur.getCount() == 0) {
					Uri uri = holder.getUri();
					getContentResolver().insert(uri, cv);
					hasNewMail = true;
				}
				cur.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setHasNewFriendMessage(boolean hasNewFriendmessage) {
		hasNewFriendMessage = hasNewFriendmessage;
	}

	/**
	 * 获取游戏更新时间
	 */

	public final String getUpdateDays() {
		return prefs.getString("updatedays", null);
	}

	public final void setUserState(int userState1) {
		userState = userState1;
	}

	/**
	 * 保存用户消息
	 * 
	 * @param msg
	 *            GenericMessage
	 */

	public final void saveFriendMessages(GenericMessage msg) {
		// Each element becomes one row with isread 0 and the current time. hasNewNotice is set for
		// every element; sender 0 also sets hasNewMail and may trigger recharge handling.
		UserMessageProvider holder = UserMessageProvider
				.getInstance(this);
		try {

			JSONArray jaArray = msg.getJson().getJSONArray("list");
			for (int i = 0; i < jaArray.length(); i++) {
				JSONObject itemJo = jaArray.getJSONObject(i);
				ContentValues cv = new ContentValues();
				cv.put("_id", itemJo.getInt("id"));
				String content = itemJo.getString("content");
				String recInfo = CommonTool
						.getStringOrEmpty(itemJo, "data");
				// Audio is extracted only when the content contains this marker text and a
				// non-empty "data" field is present. The content itself is stored unchanged either
				// way.
				if (content
						.indexOf("[收到一条录音，请下载最新版本支持该功能。]:") >= 0
						&& recInfo.length() > 0) {
					try {
						// Splits on "base64,": the friend id is the text between the last ':' and
						// the last ',' of the first part, and the second part is the encoded
						// audio. For "rec:77,base64,<data>", the first part is "rec:77,", giving
						// friendId "77" and audioStr "<data>".
						String[] audioInfo = recInfo.split("base64,");
						String friendId = audioInfo[0]
								.substring(
										audioInfo[0].lastIndexOf(":") + 1,
										audioInfo[0].lastIndexOf(","));
						String audioStr = audioInfo[1];
						File recDir = new File(
								Environment
										.getExternalStorageDirectory(),
								"cmgeGoldenf/friendRec");
						File file = new File(recDir, friendId + ".amr");
						// Compares canonical paths, so a friendId that resolves outside recDir
						// raises IOException. That only skips the file write; the message row is
						// still inserted below.
						if (!file.getCanonicalPath().startsWith(
								recDir.getCanonicalPath() + File.separator)) {
							throw new IOException("Invalid record name: "
									+ friendId);
						}
						// An existing recording for the same friend id is deleted and replaced, so
						// only the latest clip per id is kept.
						if (file.exists()) {
							file.delete();
						}
						// Creates the directory chain before opening the stream, then writes the
						// decoded bytes in a single call.
						recDir.mkdirs();
						FileOutputStream fos = new FileOutputStream(
								file.getAbsolutePath());
						fos.write(Base64.decode(audioStr));
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				cv.put("content", content);
				cv.put("dattime", DateFormatter
						.format(new Date()));
				cv.put("receiver", itemJo
						.getInt("receiver"));
				cv.put("sender", itemJo
						.getInt("sender"));
				cv.put("isread", 0);
				Uri uri = holder.getUri();
				getContentResolver().insert(uri, cv);
				hasNewNotice = true;
				// 如果是充值成功的消息，则通知处理
				if (itemJo.getInt("sender") == 0) {
					hasNewMail = true;
					if (content.indexOf("充值成功") >= 0
							&& itemJo.getInt("sender") == 0) {
						if (uiHandler != null) {
							uiHandler
									.sendEmptyMessage(rechargeSuccessCode);
						} else if (gameActivity != null) {
							gameActivity.sendStartRequest();
						}
					} else if (content.indexOf("充值失败") >= 0
							&& itemJo.getInt("sender") == 0) {
						if (uiHandler != null) {
							uiHandler
									.sendEmptyMessage(rechargeFailCode);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取SID
	 */
	public final String getSid() {
		// Returns null when no session id has been saved by setSid.
		return prefs.getString("sid", null);
	}

	/**
	 * 房间数
	 */
	public final void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	/**
	 * 系统弹出
	 */

	public final String getSystemPostPush() {
		// Returns the JSON text last written by saveSystemPost, or null if there is none.
		return prefs.getString("SystemPostPush", null);
	}

	/**
	 * 座位号
	 */
	public final void setSeatIndex(int seatIndex) {
		this.seatIndex = seatIndex;
	}

	/**
	 * 获取登入口令
	 */

	public final SessionListener getLoginSession() {
		return loginSession;
	}

	/**
	 * 桌数
	 */
	public final void setTableCount(int tableCount) {
		this.tableCount = tableCount;
	}

	public final String getCachedString() {
		return cachedString;
	}

	/**
	 * 带入筹码数
	 */
	public final void setChipCount(int chipCount) {
		this.chipCount = chipCount;
	}

	/**
	 * 获取当前Activity。
	 * 
	 * @return
	 */
	public final Activity getCurrentActivity() {
		return this.currentActivity;
	}

	/**
	 * 用户点数
	 */
	public final void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}

	/**
	 * 保存兑换点券单元是否点击过
	 */

	public final void markExchangeDone() {
		// A per-user flag keyed like the hand counts, e.g. "1234Exchange". It is only ever set to
		// true here, never cleared.
		prefs.edit().putBoolean(userId + "Exchange", true).commit();
	}

	/**
	 * 页数
	 */
	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * 保存牌局挑战单元是否点击过
	 */

	public final void markChallengeDone() {
		prefs.edit().putBoolean(userId + "Challenge", true).commit();
	}

	/**
	 * 发送保护
	 */
	public final void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}

	/**
	 * 显示模式
	 */
	public final void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * 是否进入过牌局挑战单元
	 */
	public final boolean isChallengeDone() {
		return prefs.getBoolean(userId + "Challenge", false);
	}

	/**
	 * 是否点击过买好牌
	 */

	public final void markBuyGoodDone() {
		prefs.edit().putBoolean(userId + "BuyGood", true).commit();
	}

	/**
	 * 通信缓存
	 */
	public final void setBufferCount(int bufferCount) {
		this.bufferCount = bufferCount;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		TagLog.logVerbose("ApplicationActivity", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		// AppConfig must be loaded before "release.mode" is read. instance and prefs are assigned
		// before the later steps here use them.
		super.onCreate();
		// 加载配置。
		AppConfig.load(this);
		instance = this;
		releaseMode = AppConfig.getBoolean("release.mode");
		prefs = getSharedPreferences("goldenflower", Context.MODE_PRIVATE);
		GamePushListener listener = new GamePushListener(
				this);
		// One listener instance serves all seven push names. Each check-and-register runs inside a
		// block synchronized on the manager, and a name that already has a listener keeps it
		// instead of getting a second registration.
		SocketMessageManager manager = SocketMessageManager.getInstance();
		synchronized (manager) {
			if (!manager.hasListener("SpeakerMessagePush")) {
				manager.registerListener("SpeakerMessagePush", listener);
			}
		}
		synchronized (manager) {
			if (!manager.hasListener("SystemMessagePush")) {
				manager.registerListener("SystemMessagePush", listener);
			}
		}
		synchronized (manager) {
			if (!manager.hasListener("UserMessagePush")) {
				manager.registerListener("UserMessagePush", listener);
			}
		}
		synchronized (manager) {
			if (!manager.hasListener("GameRoomPeopleNumsPush")) {
				manager.registerListener("GameRoomPeopleNumsPush", listener);
			}
		}
		synchronized (manager) {
			if (!manager.hasListener("OtherMessagePush")) {
				manager.registerListener("OtherMessagePush", listener);
			}
		}
		synchronized (manager) {
			if (!manager.hasListener("olsPush")) {
				manager.registerListener("olsPush", listener);
			}
		}
		synchronized (manager) {
			if (!manager.hasListener("SystemPostPush")) {
				manager.registerListener("SystemPostPush", listener);
			}
		}
		CrashHandler.getInstance().init(getApplicationContext());
		// 清除昨天之前的小喇叭数据
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		SpeakerUriHolder holder = SpeakerUriHolder.getInstance(this);
		String timeString = DateFormatter.format(cal.getTime());
		getContentResolver().delete(holder.getUri(),
				"dattime < '" + timeString + "'", null);
		// 每月一次清除上个月之前的消息
		cal.add(Calendar.DAY_OF_MONTH, 1);
		Calendar now = Calendar.getInstance();
		SharedPreferences msgPrefs = getSharedPreferences("msg",
				Context.MODE_PRIVATE);
		// lastClearTime defaults to 0, which falls in 1969 or 1970 depending on the time zone. Its
		// year therefore differs from today's, so the first launch always prunes.
		long lastClearTime = msgPrefs.getLong("lastClearTime", 0L);
		now.setTimeInMillis(lastClearTime);
		// Prunes only when the last clear happened in a different calendar month or year, so with
		// a steady clock it runs at most once per month. The cutoff is the first day of the
		// previous month: on 15 March it is 1 February 00:00, so user and system messages from
		// February onward are kept.
		if (now.get(Calendar.MONTH) != cal.get(Calendar.MONTH)
				|| now.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.MONTH, -1);
			timeString = DateFormatter.format(cal.getTime());
			getContentResolver().delete(
					UserMessageProvider.getInstance(this)
							.getUri(),
					"dattime < '" + timeString + "'", null);
			getContentResolver().delete(
					SystemMessageProvider.getInstance(this)
							.getUri(),
					"dattime < '" + timeString + "'", null);
			// Records the current time only after both deletes, so later launches in the same
			// month skip pruning.
			msgPrefs.edit()
					.putLong("lastClearTime", System.currentTimeMillis())
					.commit();
		}
	}

	@Override
	public void onLowMemory() {
		TagLog.logVerbose("ApplicationActivity", "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		TagLog.logVerbose("ApplicationActivity", "onTerminate");
		super.onTerminate();
	}

	/**
	 * 保存新手场单元是否点击过
	 */

	public final void markNewHandDone() {
		prefs.edit().putBoolean(userId + "NewHand", true).commit();
	}

	/**
	 * 你的积分
	 */
	public final void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}

	/**
	 * Setting the scores
	 */
	public final void setGameScore(int gameScore) {
		this.gameScore = gameScore;
	}

	/**
	 * 是否点击过新手场单元
	 */

	public final boolean isNewHandDone() {
		// Returns false for an account until markNewHandDone runs under the same userId. Changing
		// userId switches to that account's flag.
		return prefs.getBoolean(userId + "NewHand", false);
	}

	/**
	 * 新手场牌局数
	 */
	public final int getNewHandCount() {
		return prefs.getInt(userId + "NewHandCount", 0);
	}

	/**
	 * 赢局数
	 */
	public final void setWinCount(int winCount) {
		this.winCount = winCount;
	}

	/**
	 * 保存普通场单元是否点击过
	 */

	public final void markMiddleHandDone() {
		prefs.edit().putBoolean(userId + "MiddleHand", true).commit();
	}

	/**
	 * 输局数
	 */
	public final void setLoseCount(int loseCount) {
		this.loseCount = loseCount;
	}

	/**
	 * Number of golden bars
	 */
	public final void setGoldCount(int goldCount) {
		this.goldCount = goldCount;
	}

	/**
	 * 是否点击过普通场单元
	 */

	public final boolean isMiddleHandDone() {
		return prefs.getBoolean(userId + "MiddleHand", false);
	}

	/**
	 * 普通场牌局数
	 */
	public final int getMiddleHandCount() {
		return prefs.getInt(userId + "MiddleHandCount", 0);
	}

	/**
	 * Number of silver bars
	 */
	public final void setSilverCount(int silverCount) {
		this.silverCount = silverCount;
	}

	/**
	 * 获取用户id
	 */
	public final int getUserId() {
		return userId;
	}

	/**
	 * Number of bronze ingot
	 */
	public final void setBronzeCount(int bronzeCount) {
		this.bronzeCount = bronzeCount;
	}

	/**
	 * 获取上次登录用户userid
	 */

	public final String getLastUserId() {
		return lastUserId;
	}

	/**
	 * 玩家等级
	 */
	public final void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * 获取上次消息id
	 */
	public final int getLastMessageId() {
		return lastMessageId;
	}

	/**
	 * 屏幕亮度
	 */
	public final void setBrightness(int brightness) {
		prefs.edit().putInt("cfgBrightNess", brightness).commit();
	}

	/**
	 * 获取用户昵称
	 */
	public final String getUserName() {
		return userName;
	}

	/**
	 * 获取用户状态
	 */

	public final int getUserState() {
		return userState;
	}

	/**
	 * Assigned in onCreate and returned by getInstance; saveSystemPost also reaches prefs through
	 * it.
	 */
	private static GameApplication instance;
	/**
	 * 等级配置。
	 */
	private static int[] levelThresholds = new int[] { 20001, 40000, 60001,
			100001, 145001, 200001, 270001, 350001, 460001, 600001, 1000001,
			2000001, 4000001, 10000001, 20000001, 30000001, 60000001,
			100000001, 300000001, 600000001, 1000000001, 2000000001 };

	/**
	 * 等级名称。
	 */
	private static String[] levelNames = new String[] { "犀利哥", "极品屌丝", "临时工",
			"悲催网管", "断供房奴", "苦逼白领", "搬砖工", "文艺青年", "发廊老板", "黑心工头",
			"山寨厂长", "时尚金领", "白富美", "高富帅", "温州炒房客", "表哥房姐", "山西煤老板",
			"皇室贵族", "迪拜酋长", "  神", " 主啊", "  主", " 高进" };

	/**
	 * 是否已经初始化。
	 */
	private boolean initialized = false;

	/**
	 * 桌子状态
	 */
	private int tableState = 1;

	/**
	 * 当前Activity对象。
	 */
	private Activity currentActivity;

	/**
	 * 是否处于发布版本
	 */
	private boolean releaseMode = false;
	/**
	 * 登录口令
	 */

	private SessionListener loginSession = null;
	/**
	 * 玩家等级
	 */
	private int rank;

	/**
	 * 带入金额
	 */
	private int chipCount;

	/**
	 * 好友列表
	 */
	private ArrayList friendList = null;
	/**
	 * 页数
	 */
	private int pageCount;
	/**
	 * 系统弹出
	 */
	private Handler systemHandler;
	/**
	 * 上次登录用户ID
	 */
	private String lastUserId;

	/**
	 * The message "what" values that saveFriendMessages sends to uiHandler for recharge success
	 * and failure.
	 */
	public static int rechargeSuccessCode = 544; // 充值成功

	public static int rechargeFailCode = 555; // 充值失败

	/**
	 * Stays 0 until setUserId is called; every per-user preference key is prefixed with this
	 * value.
	 */
	private int userId; // 帐户ID

	private int scoreCount; // 积分

	private int gameScore; // 当前游戏分数

	private int goldCount; // 金条数量
	private int winCount; // 赢局
	private int loseCount; // 输局

	private int silverCount; // 银条数量

	private int bronzeCount; // 铜锭数量

	private String userName; // 昵称

	private int userState; // 用户状态

	private String cachedString; // 缓存字符串

	private int bufferCount; // 通信缓存

	private int roomCount; // 房间数

	private int seatIndex; // 座号

	private int tableCount; // 桌数

	private int pointCount; // 点数
	private int sendCount; // 发送保护

	private int displayMode = 1; // 显示模式

	private int lastMessageId; // 上次消息id

	private int loginAwardCount = 0; // 登录有奖次数

	/**
	 * Set by saveNotices to the size of the last received list, including notices that were
	 * already stored.
	 */
	private int newMessageCount = 0; // 新消息数量

	private int speakerNumber = 0; // 小喇叭数量

	/**
	 * Set by saveNotices when a new notice row is inserted and by saveFriendMessages for sender 0.
	 * Only clearNewMail clears it.
	 */
	private boolean hasNewMail = false; // 是否有新信件

	/**
	 * Set by saveFriendMessages for every stored friend message. Only clearNewNotice clears it.
	 */
	private boolean hasNewNotice = false; // 是否有新公告

	private boolean hasNewFriendMessage = false; // 是否有新好友信息

	private ServerInfoResponse roomListener;

	private GameActivity gameActivity;

	/**
	 * Returned by getOnlineCount until parseOnlineCount successfully reads "ols".
	 */
	private int onlineCount = 2892; // 在线人数

	private int sendingState = 0;

	private boolean friendRequestFlag = false;

	/**
	 * When set, it receives recharge results from saveFriendMessages. When null, a recharge
	 * success falls back to gameActivity.
	 */
	private Handler uiHandler;

	private ArrayList pendingList;

	private int sessionNumber;

	/**
	 * Backs the "goldenflower" preferences file; it is null until onCreate.
	 */
	private SharedPreferences prefs;

	private int flee, car, egg, flower, ship, house; // 逃跑局数, 收到的礼物数

	/**
	 * The flee and gift counters are stored exactly as given by these six setters, with no range
	 * checks.
	 */
	public final void setFlee(int flee) {
		this.flee = flee;
	}

	public final void setCar(int car) {
		this.car = car;
	}

	public final void setEgg(int egg) {
		this.egg = egg;
	}

	public final void setFlower(int flower) {
		this.flower = flower;
	}

	public final void setShip(int ship) {
		this.ship = ship;
	}

	public final void setHouse(int house) {
		this.house = house;
	}
}
