/*
 * UI-thread handler that receives the game detail posted in msg.obj. It acts only while the
 * activity's progress dialog is still showing, so a reply that arrives after that dialog is gone
 * is dropped. A null detail shows a failure toast instead of the game page.
 */
package cn.solvario.sdk;

import android.os.Handler;
import android.os.Message;

import cn.solvario.sdk.adapter.AdImageAdapter;
import cn.solvario.sdk.entity.AppInfoDetail;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.ui.GameListDialog;

class GameInfoHandler extends Handler {
	final PersonalcenterActivity activity;

	GameInfoHandler(PersonalcenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();

			final AppInfoDetail appInfo = (AppInfoDetail) msg.obj;
			if(appInfo != null) {
				activity.pageContainer = new GameListDialog(activity, activity.selectedItem, appInfo);
				// Image URLs arrive as one semicolon-separated string, so "a.png;b.png" gives the
				// adapter two entries.
				final AdImageAdapter adapter = new AdImageAdapter(activity, appInfo.imageUrls.split(";"), activity.selectedItem.id, appInfo.cacheKey);
				activity.pageContainer.setAdapter(adapter);
				activity.pageContainer.setOwner(activity);
				activity.pushView(activity.pageContainer);
			} else
				CommonUtil.showToast(activity, "获取游戏信息失败");
		}
	}
	
}
