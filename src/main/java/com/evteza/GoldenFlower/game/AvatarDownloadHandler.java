/*
 * Handles download result codes on the handler's thread. Only a successful download (code 1) is
 * passed on, as message 4 to the game activity's handler; every other code is only logged.
 */
package com.evteza.GoldenFlower.game;

import android.os.Handler;
import android.os.Message;

import com.evteza.GoldenFlower.util.TagLog;

final class AvatarDownloadHandler extends Handler {
	final AvatarLoader loader;
	AvatarDownloadHandler(AvatarLoader loader) {
		super();
		this.loader = loader;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Results that arrive after the activity is gone or finished are dropped.
		if (loader.activity == null || loader.activity.isFinished) {
			return;
		}
		switch (msg.what) {
		case 1:
			TagLog.logInfo("gamePlay", "++++++++++++ 下载成功 ！");
			loader.activity.getHandler().sendEmptyMessage(4);
			break;
		case 2:
			TagLog.logInfo("gamePlay", "++++++++++++ 已有图片 ！！");
			break;
		case 3:
			TagLog.logInfo("gamePlay", "++++++++++++ 没有自设置头像 ！！！");
			break;
		case 4:
			TagLog.logInfo("gamePlay", "++++++++++++ 下载异常 ！！！");
			break;
		}
	}
	
}
