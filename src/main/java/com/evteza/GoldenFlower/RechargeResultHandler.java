/*
 * Reports a recharge outcome by message code: 544 reloads the gold balance through RoomApi with
 * the activity's callback and shows a success toast, 555 shows a failure toast; other codes are
 * ignored.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteza.c.api.RoomApi;

final class RechargeResultHandler extends Handler {
	final LobbiesActivity activity;

	RechargeResultHandler(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 544:
			RoomApi.getInstance().updateSolvaRioGold(this.activity.callback);
			// Duration 1 is the long toast length.
			Toast.makeText(this.activity, "充值成功！", 1).show();
			return;
		case 555:
			Toast.makeText(this.activity, "充值失败！", 1).show();
			return;
		}

	}
}
