/*
 * Background job that fetches details for the activity's selected game and posts the result, which
 * may be null, to the activity's uiHandler.
 */
package cn.solvario.sdk;

import android.os.Message;

import cn.solvario.sdk.entity.AppInfoDetail;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ServerClient;

class GameInfoRequestRunnable implements Runnable {
	final PersonalcenterActivity activity;

	GameInfoRequestRunnable(PersonalcenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 请求一个游戏的详细信息
		Logger.log("请求单个游戏 -> " + activity.selectedItem.id);
		AppInfoDetail detail = ServerClient.getInstance(activity).fetchAppInfo(activity.selectedItem);

		// obtainMessage binds the message to uiHandler, so sendToTarget delivers it on that
		// handler's thread.
		Message msg = activity.uiHandler.obtainMessage();
		msg.obj= detail;
		msg.sendToTarget();
	}
	
}
