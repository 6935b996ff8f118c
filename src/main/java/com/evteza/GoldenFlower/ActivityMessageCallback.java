/*
 * Treats every message alike, whatever its what code: it closes the ActivityCenter loading dialog
 * and then refreshes the activity list.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageCallback implements Handler.Callback {
	final ActivityCenter center;

	ActivityMessageCallback(ActivityCenter activityCenter) {
		this.center = activityCenter;
	}

	@Override
	public boolean handleMessage(Message msg) {
		this.center.loadingDialog.dismiss();
		this.center.refreshActivityList();
		// Returning true stops the Handler from also running its own handleMessage.
		return true;
	}
}
