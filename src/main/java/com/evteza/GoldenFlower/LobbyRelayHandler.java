/*
 * Forwards code 1 to the activity's uiHandler as code 8, which refreshes the profile there; other
 * codes are dropped.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

final class LobbyRelayHandler extends Handler {
	final LobbiesActivity activity;

	LobbyRelayHandler(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// While uiHandler is null the message is lost.
			if (this.activity.uiHandler != null)
				this.activity.uiHandler.sendEmptyMessage(8);
			return;
		}
	}
}
