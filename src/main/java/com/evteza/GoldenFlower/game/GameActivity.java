/*
 * Hosts one game room. onCreate finds the room entry by the "dwRoomIndex" extra in the
 * application's list and sets up screen scaling, a bitmap cache, sound, the GameDesk controller,
 * two backgrounds and the desk speaker view. Bitmaps load lazily through loadBitmap into a
 * SparseArray keyed by resource id. Leaving takes two steps: exitGame sets isFinished and posts
 * message 18 to GameMessageHandler, which dismisses dialogs and sets readyToExit. When
 * isReadyToExit then reports true, GameView's loop calls exitToLobby, which releases resources,
 * starts the lobby and finishes this activity.
 */
package com.evteza.GoldenFlower.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.LobbiesActivity;
import com.evteza.GoldenFlower.net.response.RoomEntry;
import com.evteza.GoldenFlower.roulette.ChargeClickListener;
import com.evteza.GoldenFlower.util.EventTracer;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.db.chat.ChatScope;
import com.evteza.db.chat.SpeakerManager;
import com.evteza.db.chat.SpeakerView;
import com.zjh.cmge.R;

import cn.solvario.ui.LoadingDialog;

import dalvik.system.VMRuntime;

public class GameActivity extends Activity {

	// Vibrator obj
	private Vibrator vibrator;

	// Sound manager
	private SoundPlayer soundManager;

	// Current room
	private RoomEntry room;

	/**
	 * Registered with SpeakerManager under the "GAME" key in onCreate; GameMessageHandler hides
	 * its input before exit.
	 */
	SpeakerView deskOverlay;

	// RelativeLayout
	private RelativeLayout gameLayout;

	// Bitmap drawable array, contains background and desk
	// Array size is always 2
	private BitmapDrawable[] backgroundDrawables;

	// Context obj
	Context appContext;

	// Dialog: recharge
	boolean dialogShown = false;

	// Room type
	private boolean isHighRoom = false;

	// Others
	private ScreenScaler settings = null;
	/**
	 * These three dialogs are created on first use and set to null in releaseResources, so a later
	 * show would build new ones.
	 */
	ChatDialog waitDialog = null;
	ChargeDialog promptDialog = null;
	FriendAddNotifier tableManager = null;
	LoadingDialog progressDialog = null;

	// Game controller
	GameDesk gameController = null;

	// Scale matrix
	private static Matrix scaleMatrix;

	// True if bitmaps are used without scaling
	private static boolean scaleBitmaps = true;

	// Sparse array of bitmaps
	private SparseArray bitmapCache;

	// Options for decoding bitmaps
	private BitmapFactory.Options decodeOptions;

	/**
	 * Checks for null and an already recycled bitmap, so calling it twice on the same bitmap is
	 * harmless.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	// Release game bitmap resources
	private void releaseResources() {

		// Runs from both exitToLobby and onDestroy, so it can run twice; the second time the cache
		// is empty and the nulled fields skip their steps.
		TagLog.logInfo("gamePlay", "--- gameExit release 000");

		TagLog.logInfo("gamePlay", "--- gameExit releaseGameImg 000");
		// Release all bitmap
		int len = bitmapCache.size();
		// Recycles every cached bitmap except the backgrounds before clearing, so bitmaps handed
		// out earlier become unusable; loadBitmap reloads only entries it finds recycled.
		for (int i = 0; i < len; i++) {
			Bitmap cached = (Bitmap) bitmapCache.valueAt(i);
			if (!isBackgroundBitmap(cached)) {
				recycleBitmap(cached);
			}
		}
		bitmapCache.clear();

		TagLog.logInfo("gamePlay", "--- gameExit releaseGameImg 111");

		// 停止背景音乐
		CommonTool.stopGameMusic();

		TagLog.logInfo("gamePlay", "--- gameExit release 111");

		// Release Sound manager resources
		if (soundManager != null) {
			soundManager.release();
			soundManager = null;
		}
		TagLog.logInfo("gamePlay", "--- gameExit release 222");
		if (deskOverlay != null) {
			// Registers null under the same "GAME" key used in onCreate, so the manager no longer
			// holds this activity's overlay.
			SpeakerManager.getInstance(this).addListener("GAME", null);
			deskOverlay = null;
		}
		TagLog.logInfo("gamePlay", "--- gameExit release 333");

		// Release GameScreen resources
		if (gameController != null) {
			// The controller is stopped before the reference is dropped; later handler messages
			// return early once it is null.
			gameController.stop();
			gameController = null;
		}

		TagLog.logInfo("gamePlay", "--- gameExit release 444");

		waitDialog = null;
		promptDialog = null;
		progressDialog = null;
		System.gc();

		TagLog.logInfo("gamePlay", "--- gameExit release 555");

	}

	// Background bitmaps are recycled in onDestroy after being detached from the layout
	private boolean isBackgroundBitmap(Bitmap bitmap) {
		// Returns false before onCreate allocates the array, so every cached bitmap is then
		// recycled.
		if (backgroundDrawables == null) {
			return false;
		}
		for (BitmapDrawable d : backgroundDrawables) {
			if (d != null && d.getBitmap() == bitmap) {
				return true;
			}
		}
		return false;
	}

	// ============================ 牌的图片 =================
	public final Bitmap getCardBitmap(byte cardValue) {
		int resid = 0;
		if ((cardValue > 0) && (cardValue <= 13)) {
			// Each branch maps 13 consecutive values to consecutive resource ids, e.g. value 20
			// gives 2130838067 + 3; values 0, 14 to 16, 30 to 32, 46 to 48, above 61 and negatives
			// return null.
			resid = 2130838041 + (cardValue - 1);
		} else if ((cardValue >= 17) && (cardValue <= 29)) {
			resid = 2130838067 + (cardValue - 17);
		} else if ((cardValue >= 33) && (cardValue <= 45)) {
			resid = 2130838080 + (cardValue - 33);
		} else if ((cardValue >= 49) && (cardValue <= 61)) {
			resid = 2130838054 + (cardValue - 49);
		}
		if (resid != 0) {
			return loadBitmap(resid);
		} else {
			return null;
		}
	}

	// 退出游戏
	public final void exitGame(int exitType) {

		// Makes exit idempotent: a second call, including from onCreate's failure path, does
		// nothing.
		if (isFinished)
			return;

		isFinished = true;
		if (this.gameController != null) {

			// Cancels the desk's dialog layer and tells the session to leave before the activity
			// is torn down.
			if (this.gameController.getDialogLayer() != null) {
				this.gameController.getDialogLayer().cancel();
			}

			if (this.gameController.getSessionManager() != null) {
				this.gameController.getSessionManager().sendLeave();
			}

		}

		// The exit type is passed straight to the application; onCreate uses 2 when the room
		// cannot be resolved.
		GameApplication.getInstance().setSendingState(exitType);
		GameApplication.getInstance().setGameActivity(null);

		// exit activity message
		this.handler.sendEmptyMessage(18);
		TagLog.logInfo("gamePlay", "--- gameExit activityFinish ");
	}

	public final void showAlert(final String message) {
		new AlertDialog.Builder(this).setTitle("系统提示").setMessage(message)
				.setPositiveButton("确定", null).show();

	}

	/**
	 * 弹出充值提示
	 */
	public final void showChargeDialog(String message, int amounts) {
		// With amounts 0 the caller's message is replaced by the gem-shortage string resource.
		if (amounts == 0)
			message = getResources().getString(R.string.game_charge_gem_no_enough);
		// 提示充值
		TagLog.logInfo("gamePlay", "-- chargeToastDisplay 提示充值, amounts = "
				+ amounts);
		// appContext is this activity, assigned in onCreate, so the builder gets an Activity
		// context.
		new AlertDialog.Builder(appContext).setMessage(message)
			.setPositiveButton("取消", new GotoChargeCancelListener(this))
			.setNegativeButton("确定", new ChargeClickListener(this, amounts)).show();
		
	}

	public boolean readyToExit = false;

	/**
	 * True only after exitGame set isFinished and the handler processed message 18; GameView polls
	 * this each frame.
	 */
	public final boolean isReadyToExit() {
		return isFinished && readyToExit;
	}

	/**
	 * Same value ranges as getCardBitmap, but with a second set of base ids, e.g. value 1 gives
	 * 2130837595.
	 */
	public final Bitmap getCardBitmapAlt(byte cardValue) {
		int resid = 0;
		if ((cardValue > 0) && (cardValue <= 13)) {
			resid = 2130837595 + (cardValue - 1);
		} else if ((cardValue >= 17) && (cardValue <= 29)) {
			resid = 2130837621 + (cardValue - 17);
		} else if ((cardValue >= 33) && (cardValue <= 45)) {
			resid = 2130837634 + (cardValue - 33);
		} else if ((cardValue >= 49) && (cardValue <= 61)) {
			resid = 2130837608 + (cardValue - 49);
		}
		if (resid != 0) {
			return loadBitmap(resid);
		} else {
			return null;
		}
	}

	/**
	 * 根据指定的图片id加载位图
	 * 
	 * @param id
	 *            图片id
	 * @return null 如果游戏已结束
	 */
	public synchronized final Bitmap loadBitmap(final int id) {
		Bitmap bitmap = null;

		// Once the game is finished no bitmap is loaded or returned, so callers must handle null.
		if (!isFinished) {
			bitmap = (Bitmap) bitmapCache.get(id, null);

			// A miss or a bitmap recycled by releaseResources triggers a fresh decode into the
			// same key.
			if (bitmap == null || bitmap.isRecycled()) {
				// bitmap = null, 加载图片
				// bitmap is recycled, 重新加载图片

				if (scaleBitmaps) {
					// scaleBitmaps holds ScreenScaler.isUnscaled(), so true means the decoded
					// bitmap is used at its own size.
					bitmap = BitmapFactory.decodeStream(
							appContext.getResources().openRawResource(id),
							null, decodeOptions);

				} else {
					final Bitmap b = BitmapFactory.decodeStream(appContext
							.getResources().openRawResource(id), null,
							decodeOptions);

					// Otherwise a scaled copy is made with the shared scaleMatrix and the decoded
					// source is recycled.
					bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b
							.getHeight(), scaleMatrix, true);

					recycleBitmap(b);
				}

				bitmapCache.put(id, bitmap);
			}
		}

		return bitmap;
	}

	private boolean exitRequested = false;

	public final void exitToLobby() {
		// Guards against a second start of the lobby activity if the game loop calls this again.
		if (!exitRequested) {
			exitRequested = true;

			TagLog.logInfo("gamePlay", "--- gameExit 000");

			releaseResources();

			TagLog.logInfo("gamePlay", "--- gameExit 111");

			// Return to the main menu activity
			startActivity(new Intent(this, LobbiesActivity.class));

			TagLog.logInfo("gamePlay", "--- gameExit end");

			finish();
		}
	}

	/**
	 * 记录房间事件
	 * 
	 * @param eventId
	 */
	public final void logRoomEvent(String eventId) {
		String roomLabel;
		// Room ids 1 to 6 map to fixed event labels; any other id sends a null label.
		switch (room.getRoomId()) {
		case 1:
			roomLabel = "room_normal";
			break;
		case 2:
			roomLabel = "room_middle";
			break;
		case 3:
			roomLabel = "room_high";
			break;
		case 4:
			roomLabel = "room_normal_match";
			break;
		case 5:
			roomLabel = "room_middle_match";
			break;
		case 6:
			roomLabel = "room_high_match";
			break;
		default:
			roomLabel = null;
			break;
		}
		EventTracer.onEvent(eventId, roomLabel);
	}

	/**
	 * actionPending is set by sendStartRequest, waitingForServer follows the progress dialog, and
	 * isFinished is set by exitGame and checked by loadBitmap and the handler.
	 */
	public boolean actionPending = false;
	public boolean waitingForServer = false;
	public boolean matchStarted = false;
	public boolean isFinished = false;

	// Game message handler
	private Handler handler = new GameMessageHandler(this);

	public final Handler getHandler() {
		return handler;
	}

	/**
	 * @return screen scale setting
	 */
	public final ScreenScaler getSettings() {
		return settings;
	}

	public final GameDesk getGameController() {
		return gameController;
	}

	/**
	 * 判断是否比赛房间
	 * 
	 * @return
	 */
	public final boolean isMatch() {
		// isHighRoom is true when the resolved room's game type is 1.
		return isHighRoom;
	}

	/**
	 * 震动(简单)
	 */
	public final void vibrateIfEnabled() {
		if (GameApplication.getInstance().isShakeEnabled()) {
			// Vibrates for 500 ms only when the application's shake setting is on.
			vibrator.vibrate(500);
		}
	}

	public final void resetBackground() {
		// Swaps the loading background in slot 0 for the room background in slot 1, then detaches
		// and recycles the old one; the handler calls this for message 1.
		if (gameLayout != null && backgroundDrawables[1] != null) {
			gameLayout.setBackgroundDrawable(backgroundDrawables[1]);

			if (backgroundDrawables[0] != null) {
				backgroundDrawables[0].setCallback(null);
				backgroundDrawables[0].getBitmap().recycle();
				backgroundDrawables[0] = null;
			}
		}
	}

	public final RoomEntry getRoom() {
		return room;
	}

	public final SoundPlayer getSoundManager() {
		return soundManager;
	}

	public final void showWaitDialog() {
		// Any failure to show is swallowed; an OutOfMemoryError only triggers a garbage
		// collection.
		try {
			if (waitDialog == null)
				waitDialog = new ChatDialog(this);

			waitDialog.show();
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {

		}
	}

	public final void showPromptDialog() {
		try {
			// Exceptions are swallowed silently, so a failed show leaves the game running.
			if (promptDialog == null)
				promptDialog = new ChargeDialog(this);

			promptDialog.show();
		} catch (Exception e) {

		}
	}

	public final void dismissPromptDialog() {
		if (promptDialog != null) {
			promptDialog.dismiss();
		}
	}

	public final FriendAddNotifier getTableManager() {
		return tableManager;
	}

	// ---------------------------------------------------------------------------
	// PUBLIC VOID SHOWPROGRESSDIALOG()
	//
	// Show server progress dialog
	// ---------------------------------------------------------------------------
	public final void showProgressDialog() {
		// waitingForServer stays true until hideProgressDialog, which message 15 calls.
		this.waitingForServer = true;
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
			// The cancel listener is attached once, when the dialog is first built.
			progressDialog.setOnCancelListener(new GameCancelListener(this));
		}
		progressDialog.show();
	}

	// ---------------------------------------------------------------------------
	// PUBLIC VOID HIDEPROGRESSDIALOG()
	//
	// Hide server progress dialog
	// ---------------------------------------------------------------------------
	public final void hideProgressDialog() {
		this.waitingForServer = false;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	// ---------------------------------------------------------------------------
	// PUBLIC VOID SENDSTARTREQUEST()
	//
	// Send start request to room server
	// ---------------------------------------------------------------------------
	public final void sendStartRequest() {
		// Ignored after exit; otherwise it marks an action pending and sends the chips request.
		if (this.isFinished)
			return;

		// Set actionPending flag
		actionPending = true;

		// Send start to room server
		this.gameController.getSessionManager().sendChipsRequest();
	}

	public final SpeakerView getDeskOverlay() {
		return deskOverlay;
	}

	// ---------------------------------------------------------------------------
	// PUBLIC VOID ONCREATE(BUNDLE SAVEDINSTANCESTATE)
	//
	// Called when activity is created
	// ---------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Raises the VM's target heap utilisation before the many bitmaps below are loaded.
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75F);

		CommonTool.stopLobbyMusic();
		this.appContext = this;
		this.waitingForServer = false;
		this.isFinished = false;

		// -------------------- set room data ------------------

		int roomID = getIntent().getExtras().getInt("dwRoomIndex");
		// Linear search by room id; the first matching entry wins.
		if (null != GameApplication.getInstance().getFriendList()) {
			int arraySize = GameApplication.getInstance().getFriendList().size();
			for (int i = 0; i < arraySize; i++) {
				if (roomID == ((RoomEntry) GameApplication.getInstance().getFriendList().get(i))
						.getRoomId()) {
					this.room = (RoomEntry) GameApplication.getInstance().getFriendList().get(i);
					break;
				}
			}
			// If no entry matches roomID, room stays null and the game exits.
			if (room != null) {
				isHighRoom = (room.getGameType() == 1);
			} else {
				// exitGame does not end onCreate; setup continues with room null, so no room
				// background is loaded.
				exitGame(2);
			}
		} else {
			exitGame(2);
		}
		// -------------------- set room data ------------------

		// -------------------- get screen scale setting
		this.settings = new ScreenScaler(this);
		// scaleMatrix and scaleBitmaps are static, so each onCreate overwrites them for all
		// instances.
		GameActivity.scaleBitmaps = this.settings.isUnscaled();

		scaleMatrix = new Matrix();
		scaleMatrix.postScale(ScreenScaler.widthScale,
				ScreenScaler.heightScale);

		// The cache and decode options must exist before the first loadBitmap call below.
		bitmapCache = new SparseArray();

		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		// RGB_565 drops alpha and halves memory per pixel compared with ARGB_8888.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inTargetDensity = decodeOptions.inDensity;
		// Disabling density scaling leaves size control solely to scaleMatrix in loadBitmap.
		decodeOptions.inScaled = false;
		// -------------------- get screen scale setting

		this.tableManager = new FriendAddNotifier(this);

		this.vibrator = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);

		this.soundManager = new SoundPlayer(this);
		gameController = new GameDesk(this);
		setContentView(R.layout.game_play);

		gameLayout = (RelativeLayout) findViewById(R.id.relative_game_activity);
		backgroundDrawables = new BitmapDrawable[2];
		// Slot 0 holds the loading background; slot 1 holds the room background once it is loaded.
		Bitmap tempBitmap = loadBitmap(R.drawable.log_bg);
		backgroundDrawables[0] = new BitmapDrawable(tempBitmap);

		// Set the initial background
		if (gameLayout != null && backgroundDrawables[0] != null) {
			gameLayout.setBackgroundDrawable(backgroundDrawables[0]);
		}

		if (room != null) {
			// Game type 1 uses game_bg2; every other type uses game_bg.
			if (room.getGameType() == 1) {
				tempBitmap = loadBitmap(R.drawable.game_bg2);
			} else {
				tempBitmap = loadBitmap(R.drawable.game_bg);
			}
			if (tempBitmap != null) {
				backgroundDrawables[1] = new BitmapDrawable(tempBitmap);
			}
		}

		// 定义语音
		ViewGroup tgContainer = (ViewGroup) this
				.findViewById(R.id.speaker_box_in_desk);
		View tgTrigger = (View) findViewById(R.id.focus_clear);

		SpeakerManager mgr = SpeakerManager.getInstance(this);

		// 绑定游戏中模块显示的扬声器
		this.deskOverlay = new SpeakerView();
		this.deskOverlay.setContainer(tgContainer).setTriggerView(tgTrigger)
				.setMode(ChatScope.FOR_DESK);
		this.deskOverlay.setContext(this);
		mgr.addListener("GAME", this.deskOverlay);
	}

	// ---------------------------------------------------------------------------
	// PUBLIC VOID ONDESTROY()
	//
	// Called when activity is destroyed
	// ---------------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		TagLog.logInfo("gamePlay", "--- gameExit onDestroy 000");

		// releaseResources skips the background bitmaps, so they are recycled below after being
		// detached from the layout.
		releaseResources();

		TagLog.logInfo("gamePlay", "--- gameExit onDestroy 111");

		if (gameLayout != null) {
			// Clears the layout's background before the bitmaps behind it are recycled.
			gameLayout.setBackgroundResource(0);
		}

		for (int i = 0; i < 2; i++) {
			if (backgroundDrawables[i] != null) {
				backgroundDrawables[i].setCallback(null);
				backgroundDrawables[i].getBitmap().recycle();
				backgroundDrawables[i] = null;
			}
		}

		TagLog.logInfo("gamePlay", "--- gameExit onDestroy 222");
		
		super.onDestroy();

		TagLog.logInfo("gamePlay", "--- gameExit onDestroy 333");

	}


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key is always consumed and only ever opens a confirmation dialog.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (deskOverlay != null) {
				deskOverlay.hideInput();
			}

			boolean handled = false;

			// Exit to lobby
			if (isHighRoom
					&& matchStarted
					&& this.gameController.getMoneyBoard().getRound() > 0
					&& !this.gameController.getGameEndPanel().isSettled()) {
				new AlertDialog.Builder(this)
						.setMessage(
								"比赛尚未结束，现在退出视为放弃比赛，您将损失"
										+ this.room.getScore() + "金币，确定离开房间吗？")
						.setPositiveButton("确定", new ExitDialogListener(this))
						.setNegativeButton("取消", null).show();

				handled = true;
			}

			if (!handled) {
				new AlertDialog.Builder(this).setMessage("您在游戏中，确定离开房间吗？")
						.setPositiveButton("确定", new RetryDialogListener(this))
						.setNegativeButton("取消", null).show();
			}

			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		CommonTool.stopGameMusic();
		// The friend request flag is true while paused and cleared again in onResume.
		GameApplication.getInstance().setFriendRequestFlag(true);
		super.onPause();
	}

	@Override
	protected void onResume() {
		GameApplication.getInstance().setFriendRequestFlag(false);
		// Music is not restarted while the desk is still loading.
		if (gameController != null
				&& gameController.getState() != GameState2.STATE_LOADING) {
			CommonTool.playGameMusic(this);
		}
		super.onResume();
	}
}
