/*
 * Runs on the handler's thread after an award exchange reply. Message 0 means success: it
 * re-requests the current activity's detail, shows a success toast and refreshes the profile
 * title. Message 1 shows the server's error text.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;

final class ExchangeAwardHandler implements Handler.Callback {

	final ActivityCenter center;

	ExchangeAwardHandler(ActivityCenter center) {
		this.center = center;
	}

	public final boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			try {
				// The activity id is read from the stored detail JSON; a missing id only prints a
				// stack trace, and the toast and profile update still run.
				center.requestActivityDetail(center.activityDetail.getInt("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Toast.makeText(center, "兑换活动奖励成功", 0).show();
			center.profileTitle.updateProfile(ProfileMode.FOR_COMMON);
		} else {
			if (msg.what == 1)
				Toast.makeText(center, "兑换活动奖励失败：" + msg.obj, 0).show();
			// Every code other than 0 returns false, so the Handler's own handleMessage also runs
			// for those messages.
			return false;
		}

		return true;
	}
}
