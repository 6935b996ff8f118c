/*
 * Hosts the roulette screen and owns what its other classes share: a bitmap cache keyed by
 * resource id, the screen scaler, the RouletteSound, the speaker chat panel, the RouletteLogic
 * controller and a Handler created with the activity. onCreate prepares scaling and decode options
 * before any bitmap is loaded, and builds the controller last. Shutdown takes several steps.
 * requestFinish marks the activity finishing and posts message 10. RouletteMessageHandler then
 * closes the dialogs and sets resultReady. Once isReady sees both flags, the drawing thread in
 * RouletteView calls exitGame, which releases resources, starts LobbiesActivity and finishes.
 */
package com.evteza.GoldenFlower.roulette;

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
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.LobbiesActivity;
import cn.solvario.ui.LoadingDialog;
import com.evteza.GoldenFlower.game.ScreenScaler;
import com.evteza.GoldenFlower.util.EventTracer;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.db.chat.ChatScope;
import com.evteza.db.chat.SpeakerManager;
import com.evteza.db.chat.SpeakerView;
import com.zjh.cmge.R;

import dalvik.system.VMRuntime;

public class RouletteActivity extends Activity {

	/**
	 * Static, but rebuilt in every onCreate from ScreenScaler's width and height scales before any
	 * bitmap is loaded.
	 */
	private static Matrix scaleMatrix;
	/**
	 * Set in each onCreate from gameConfig.isUnscaled(). When true, both load methods decode
	 * resources at their own pixel size; when false, they resample the decoded bitmap. Being
	 * static, it is shared by every instance.
	 */
	private static boolean useDirectDecode = true;



	private BitmapDrawable backgroundDrawable;
	private RelativeLayout rootLayout;
	private RouletteSound wheelPanel;
	private ScreenScaler gameConfig = null;
	LoadingDialog loadingDialog = null;
	ChargeDialog reconnectDialog = null;
	SpeakerView speakerPanel = null;
	

	public boolean isBusy = false;
	public boolean paused = false;
	public boolean exiting = false;
	/**
	 * finishing is set only by requestFinish. After that, both load methods skip decoding and the
	 * handler ignores every message except 10.
	 */
	public boolean finishing = false;
	

	RouletteLogic rouletteController = null;
	/**
	 * Set by the handler when it processes message 10; isReady needs it together with finishing.
	 */
	public boolean resultReady = false;
	/**
	 * Makes exitGame run its body at most once per instance.
	 */
	private boolean exitStarted = false;
	/**
	 * Created with the activity, so it processes messages on the thread that constructed the
	 * activity; requestFinish and the load methods post codes 10 and 11 to it.
	 */
	private Handler handler = new RouletteMessageHandler(this);
	/**
	 * Raw SparseArray mapping a resource id to its Bitmap. loadBitmap and loadScaledBitmap share
	 * it, so the first method to load an id fixes that bitmap's size for both.
	 */
	private SparseArray bitmapCache;
	
	public BitmapFactory.Options decodeOptions; 

	Context activityContext;
	
    /**
     * Ignores null and already recycled bitmaps, so repeated calls on the same bitmap do nothing
     * after the first.
     */
    public static void recycleBitmap(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }
    public static void logRoomEvent(String event) {
        EventTracer.onEvent(event, "slotRoom");
    }

  
	
	
	/**
	 * Recycles every cached bitmap and empties the cache, then releases and nulls the wheel panel
	 * and the controller. Because of the clear and the null checks, a second call (exitGame
	 * followed by onDestroy) finds nothing left to release.
	 */
	private void releaseResources () {		
		final int size = bitmapCache.size();
		for (int i = 0; i < size; ++i) {
			recycleBitmap((Bitmap) bitmapCache.valueAt(i));
		}
		bitmapCache.clear();
		
		if(wheelPanel != null) {
			wheelPanel.release();
			wheelPanel = null;
		}
		
		if(rouletteController != null) {
			rouletteController.releaseResources();
			rouletteController = null;
		}
		
		
		loadingDialog = null;	
		System.gc();
	}
	
    /**
     * 获得指定资源的图片对象。
     * <p>
     * 该方法如果发现缓存已有，就用之，否则就从文件中载入并存入缓存。
     * <p>
     * 对于{@link #useDirectDecode}，使用直接解码（原样显示）还是经过缩放后解码（根据比例缩放图片）。
     * @param resid 资源 ID
     * @return 图片对象
     */
    public synchronized final Bitmap loadBitmap(int resid) {
    	Bitmap bitmap = null;
    	// Once finishing is set, no decode happens and the caller receives null.
    	if (false == finishing) {
	        bitmap = (Bitmap) bitmapCache.get(resid, null);
	        // A recycled entry counts as missing; it is decoded again and the new bitmap replaces
	        // the stale one in the cache.
	        if (bitmap == null || bitmap.isRecycled()) {
				try {
	                if (useDirectDecode) {
						bitmap = BitmapFactory.decodeStream(activityContext.getResources().openRawResource(resid), null, decodeOptions);
					} else {
						Bitmap srcBitmap = BitmapFactory.decodeStream(activityContext.getResources().openRawResource(resid), null, decodeOptions);
						// scaleMatrix scales each axis separately, so the aspect ratio can change:
						// with widthScale 1.5 and heightScale 1.25, a 100x100 source becomes
						// 150x125.
						bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), scaleMatrix, true);
						recycleBitmap(srcBitmap);
					}
					bitmapCache.put(resid, bitmap);
				} catch (OutOfMemoryError e) {
					// 已无法载入新图片，应尝试释放内存来保证应用的稳定运行
					System.gc();
					// 11：内存不足提示
					handler.sendEmptyMessage(11);
					// After a failed decode nothing new is cached and the activity starts
					// finishing.
					requestFinish();
				}
	        }
    	}
        return bitmap;
    }
    
    
    /**
     * 获得指定资源的图片对象。
     * <p>
     * 该方法与{@link #loadBitmap(int)}不同的是方法内部进行了缩放。
     * <p>
     * 该方法如果发现缓存已有，就用之，否则就从文件中载入并存入缓存。
     * @param resid 资源 ID
     * @return 图片对象
     */
    public synchronized final Bitmap loadScaledBitmap(int resid) {
    	Bitmap bitmap = null;
    	
    	if (false == finishing) {
    		// Shares the cache with loadBitmap, so an id already loaded there comes back at that
    		// size rather than rescaled.
    		bitmap = (Bitmap) bitmapCache.get(resid, null);
    		if (null == bitmap || bitmap.isRecycled()) {
    			// 准备创建缩放尺寸适用当前屏的图片
				try {
					if (useDirectDecode) {
						bitmap = BitmapFactory.decodeStream(activityContext.getResources().openRawResource(resid), null, decodeOptions);
					} else {
						Matrix matrix = new Matrix();
						// Uses widthScale for both axes, which keeps the aspect ratio: widthScale
						// 1.5 turns a 312x312 image into 468x468.
						matrix.postScale(ScreenScaler.widthScale, ScreenScaler.widthScale);
						Bitmap srcBitmap = BitmapFactory.decodeStream(activityContext.getResources().openRawResource(resid), null, decodeOptions);
						bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
						recycleBitmap(srcBitmap);
					}
					bitmapCache.put(resid, bitmap);
				} catch (OutOfMemoryError e) {
					System.gc();
					// 11：内存不足提示
					handler.sendEmptyMessage(11);
					requestFinish();
				}
    		}
    	}
    	
    	return bitmap;
    }

    
    public final void showSystemMessage(String msg)
    {
		new AlertDialog.Builder(this)
	    	.setTitle("系统提示")
			.setMessage(msg)
			.setPositiveButton("确定", null)
			.show();
    }
    
    
    public final void showChargeDialog(String strGold, int amounts)
    {
    	   // An amount of zero swaps the caller's text for the not-enough-gems string resource.
    	   if(amounts == 0)
    	    {
    	    	strGold = getResources().getString(R.string.game_charge_gem_no_enough);
    	    }
    	   
    	   TagLog.logInfo("gamePlay", "-- chargeToastDisplay 提示充值, amounts = " + amounts);
    	   
    	   // The positive button, labelled cancel, goes to ChargeCancelClickListener; the negative
    	   // one, labelled confirm, goes to ChargeClickListener with the amount.
    	   new AlertDialog.Builder(activityContext)
    	    .setMessage(strGold)
    	    .setPositiveButton("取消", new ChargeCancelClickListener(this))
			.setNegativeButton("确定", new ChargeClickListener(this, amounts))
			.show();
    }
    
    /**
     * True only after requestFinish has run and the handler has processed message 10; RouletteView
     * polls it each frame to start exitGame.
     */
    public final boolean isReady() {
    	return((this.finishing) && (this.resultReady));
    }
    
    /**
     * 退出游戏。
     * <p>
     * 释放资源，转到大厅等预处理后再进大厅。
     */
    public final void exitGame() {
    	if (!exitStarted) {
    		exitStarted = true;
    		
    		TagLog.logInfo("gamePlay", "--- gameExit 000");
    		// The background bitmap stays until onDestroy detaches it from the root layout.
    		bitmapCache.remove(R.drawable.roulette_bg);
    		// Runs after the background has been taken out of the cache, so only the other cached
    		// bitmaps are recycled here.
    		releaseResources();
    		TagLog.logInfo("gamePlay", "--- gameExit 111");
    		
    		Intent i = new Intent(this, LobbiesActivity.class);
    		startActivity(i);
    		TagLog.logInfo("gamePlay", "--- gameExit end");
    		
    		// Finishing after starting the lobby leads to onDestroy, which releases the background
    		// bitmap.
    		finish();
    	}
    }

    /**
     * 设置标识：本Activity结束。
     */
    public final void requestFinish() {
    	if (!finishing) {
     		finishing = true;
     		GameApplication.getInstance().setSendingState(1);
     		// 10：退出消息
    		handler.sendEmptyMessage(10);
    		TagLog.logInfo("gamePlay", "--- gameExit activityFinish ");
    	}
    }
    
    /**
     * 获得处理消息队列的Handler。
     * @return Handler
     */
    public final Handler getHandler() {
    	return handler;
    }

    /**
     * 获得游戏屏幕尺寸配置。
     * @return 游戏屏幕尺寸配置
     */
    public final ScreenScaler getGameConfig() {
    	return gameConfig;
    }
    
    /**
     * 获得对应Activity的控制器。
     * @return 返回对应当前Activity的控制器
     */
    public final RouletteLogic getController() {
    	return rouletteController;
    }  
    
    public final SpeakerView getSpeakerPanel() {
    	return speakerPanel;
    }

    public final RouletteSound getWheelPanel() {
    	return wheelPanel;
    }
 
    
    /**显示提示loading条*/
    public final void showLoading() {
    	// One LoadingDialog is created on first use and reused afterwards; cancelling it goes to
    	// RouletteCancelListener.
    	if (loadingDialog == null) {
    		loadingDialog = new LoadingDialog(this);
    		loadingDialog.setOnCancelListener(new RouletteCancelListener(this));
    	}
    	loadingDialog.show();
    }
    
    public final void hideLoading () {
    	if (loadingDialog != null) {
    		loadingDialog.dismiss();
    	}
    }
    
    public final void showReconnectDialog() {
    	 
    	try {
			if (null == reconnectDialog) {
				reconnectDialog = new ChargeDialog(this);
			}
			
			// This activity's handler is registered with GameApplication before the dialog shows.
			// Any exception while showing is swallowed, and no dialog appears.
			GameApplication.getInstance().setUiHandler(handler);
			reconnectDialog.show();
		} catch (Exception e) {}
    }

    
    /**
     * 显示服务器超时对话框。
     * <p>
     * 若收到服务器没响应消息，就显示该对话框。
     */
    public final void showTimeoutDialog() {
		new AlertDialog.Builder(activityContext)
			.setMessage("您的网络连接超时了，如转盘成功启动，奖励会发送至您的账户，请检查网络后重新进入")
			.setPositiveButton("确定", new ConfirmClickListener(this))
			.show();

    }
    
    public final void showExitConfirm() {
		String msg = "确定离开大转盘吗？";
		// The no-reward warning is shown only while a controller exists and is not locked.
		if (rouletteController != null && !rouletteController.isLocked()) {
			msg = "现在离开，将不能获得任何奖励，确定离开大转盘吗？";
		}
		
		new AlertDialog.Builder(this)
			.setMessage(msg)
			.setPositiveButton("确定", new ExitClickListener(this))
			.setNegativeButton("取消", null)
			.show();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 提高堆内存使用率
		VMRuntime runtime = VMRuntime.getRuntime();
		runtime.setTargetHeapUtilization(0.75f);
		
		activityContext = this;
		
		gameConfig = new ScreenScaler(this);
		// Must be decided before the first load below, since it selects the decode path.
		useDirectDecode = gameConfig.isUnscaled();
		
		// 创建适合指定分辨率的缩放比率
		scaleMatrix = new Matrix();
		// Built before loadBitmap is first called for the background, which may use it.
		scaleMatrix.postScale(ScreenScaler.widthScale, ScreenScaler.heightScale);
		
		bitmapCache = new SparseArray();
		
		decodeOptions = new BitmapFactory.Options();
	    decodeOptions.inPurgeable = true;
	    decodeOptions.inInputShareable = true;
	    decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    // With inScaled false, BitmapFactory skips density scaling, so resources keep their file
	    // pixel size and only the matrices resize them.
	    decodeOptions.inTargetDensity = decodeOptions.inDensity;
	    decodeOptions.inScaled = false;
		
		wheelPanel = new RouletteSound(this);
		
		//加载界面
		setContentView(R.layout.roulette_play);
		
		rootLayout = (RelativeLayout)findViewById(R.id.relative_roulette_activity);
		// Loaded through the cache. exitGame later removes this id from the cache, so
		// releaseResources does not recycle it while it is still the layout background.
		Bitmap b = loadBitmap(R.drawable.roulette_bg);
		backgroundDrawable = new BitmapDrawable(b);
		if (rootLayout != null && backgroundDrawable != null) {
			rootLayout.setBackgroundDrawable(backgroundDrawable);
		}
		
		// 初始化窗口容器内的各个组件视图
		ViewGroup speakerContainer = (ViewGroup) findViewById(R.id.speaker_box_in_roulette);
		View focusClear = findViewById(R.id.focus_clear);
		View speakButton = speakerContainer.findViewById(R.id.speaker_btn);
		
		SpeakerManager manager = SpeakerManager.getInstance(this);
		this.speakerPanel = new SpeakerView();
		this.speakerPanel.setContainer(speakerContainer).setClickView(speakButton).setTriggerView(focusClear).setMode(ChatScope.FOR_ROULETTE);
		this.speakerPanel.setContext(this);
		// Registered under the key ROULETTE; the handler replaces that entry with null when it
		// processes message 10.
		manager.addListener("ROULETTE", speakerPanel);
		
		// 控制对象要放在最后获取以准备好上述的若干资源
		rouletteController = new RouletteLogic(this);
		
	}
	 /**
     * 释放在onCreate()中得到的各种资源。
     */
	@Override
	protected void onDestroy() {		
		releaseResources();
		
		if (rootLayout != null) {
			// The layout background is cleared before its bitmap is recycled, so the view no
			// longer draws it.
			rootLayout.setBackgroundResource(0);
		}
	
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(null);
			if (backgroundDrawable.getBitmap() != null) {
				backgroundDrawable.getBitmap().recycle();
			}
			backgroundDrawable = null;
		}
	
	
		
		super.onDestroy();
	}
	 /**
     * 对返回键的处理。
     * <p>
     * 点击返回键后弹出退出对话框（若在非待转状态，则文字提示现在退出游戏将无奖励），选择确定后进行清场操作。 
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean bRetVal = true;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Hides the speaker input before the confirm dialog; returning true keeps the back key
			// from finishing the activity directly.
			if (null != speakerPanel) {
				speakerPanel.hideInput();
			}
			showExitConfirm();
			break;
		default:
			
			bRetVal = super.onKeyDown(keyCode, event);
			break;
		}
		return bRetVal;
	}
	  @Override
	    protected void onPause()
	    {
	    	paused = true;
			// Lobby music stops while paused and restarts in onResume.
			CommonTool.stopLobbyMusic();
			
	    	super.onPause();
	    	

	    }

	    @Override
		protected void onResume() {
			paused = false;
			CommonTool.playLobbyMusic(this);
			
			super.onResume();
			
		}


	
	
}
