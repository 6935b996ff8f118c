/*
 * Splash screen. On create it keeps the screen on, sets up the SDK manager, records brightness and
 * the current activity in GameApplication, and starts a LogoLoadTask thread. The logo exists only
 * while the screen is visible. openLogin hands SDK credentials to GameLoginActivity.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.solvario.sdk.SolvarioSDKManager;

import com.zjh.cmge.R;

public class LogoActivity extends Activity
{
	SolvarioSDKManager sdkManager;

	/**
	 * Started in onCreate and stopped in onDestroy.
	 */
	TickThread loadThread = null;

	int progress = 0;

	boolean loginShown = false;

	boolean destroyed = false;

	Handler handler = new LogoHandler(this);

	private RelativeLayout logoLayout = null;
	private BitmapDrawable logoDrawable = null;
	private Bitmap logoBitmap = null;

	/**
	 * 跳转到游戏登录界面
	 */
	void openLogin(int userId, String userName, String desc,
			String timestamp, String sign)
	{
		// The credentials travel in a "login_msg" bundle. Calling finish means the back key from
		// the login screen does not return here.
		Intent intent = new Intent(this, GameLoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("user_id", userId);
		bundle.putString("user_name", userName);
		bundle.putString("desc", desc);
		bundle.putString("timestamp", timestamp);
		bundle.putString("sign", sign);
		intent.putExtra("login_msg", bundle);
		startActivity(intent);
		finish();
	}

	void updateProgressText()
	{
		CommonTool.logDebug("logo progress " + progress);
	}

	void login()
	{
		// Records that the SDK login view has been requested.
		loginShown = true;
		showLoginView();
	}

	/**
	 * 显示SDK登录界面
	 */
	void showLoginView()
	{
		// Passes handler and code 20 to the SDK login view.
		sdkManager.showLoginView(false, handler, 20);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.game_cmge_log);
		destroyed = false;
		// 初始化斗玩SDK
		sdkManager = SolvarioSDKManager.getInstance(this);
		// Reads the system brightness with a default of 255, the maximum, when the setting is
		// missing. It is stored on the application before markInitialized() runs.
		int brightness = Settings.System.getInt(this.getContentResolver(),
				"screen_brightness", 255);
		GameApplication.getInstance().setBrightness(brightness);
		GameApplication.getInstance().markInitialized();
		GameApplication.getInstance().setCurrentActivity(this);
		progress = 0;
		loadThread = new LogoLoadTask(this, "logo thread");
		loadThread.start();
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy()
	{
		// Set to true once onDestroy runs; onCreate resets it to false.
		destroyed = true;
		loadThread.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event)
	{
		switch (key)
		{
		case KeyEvent.KEYCODE_BACK:
			// The SDK is recycled, and then the whole process exits, not just this screen.
			sdkManager.recycle();
			finish();
			System.exit(0);
			return true;
		}
		return super.onKeyDown(key, event);
	}

	protected void onPause()
	{
		if (logoLayout != null)
		{
			// The background is detached before its bitmap is recycled. onResume decodes it again,
			// so the logo bitmap only lives while the screen is visible.
			logoLayout.setBackgroundResource(0);
		}
		if (logoDrawable != null)
		{
			logoDrawable.setCallback(null);
			logoDrawable.getBitmap().recycle();
			logoDrawable = null;
		}

		System.gc();
		super.onPause();
	}

	protected void onResume()
	{
		logoLayout = (RelativeLayout) findViewById(R.id.game_logo_layout);
		logoBitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.cmge_logo));
		logoDrawable = new BitmapDrawable(logoBitmap);
		if (logoLayout != null && logoDrawable != null)
			logoLayout.setBackgroundDrawable(logoDrawable);
		super.onResume();
	}

}
