/*
 * Applies market results on the handler's thread, switching on message.what. Codes 0, 1 and 2
 * refresh the current tab, and 1 updates the tab icons first. Code 3 shows the message's string as
 * an alert and refreshes the profile for the mall. Codes 4 and 5 show the exchange result and
 * refresh the profile for exchange. Code 7 only shows a toast. All handled codes except 7 dismiss
 * the loading dialog, and other codes are ignored.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

final class MarketHandler extends Handler {
	final MarketActivity activity;

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;

		case 7:
			activity.showToast("与服务器断开联接，请重新登录！");
			break;

		case 1:
			activity.updateTabIcons(activity.tab);
			MarketActivity.refreshCurrentTab(activity);
			activity.loadingDialog.dismiss();
			break;

		case 0:
			MarketActivity.refreshCurrentTab(activity);
			activity.loadingDialog.dismiss();
			break;

		case 2:
			MarketActivity.refreshCurrentTab(activity);
			activity.loadingDialog.dismiss();
			break;

		case 3:
			String s = (String) message.obj;
			activity.showAlert(s);
			activity.titleBar.updateProfile(ProfileMode.FOR_MALL);
			activity.loadingDialog.dismiss();
			break;

		case 5:
		case 4:
			activity.showExchangeResult();
			activity.titleBar.updateProfile(ProfileMode.FOR_EXCHANGE);
			activity.loadingDialog.dismiss();
			break;
		}
	}

	MarketHandler(MarketActivity marketActivity) {
		super();
		activity = marketActivity;
	}
}
