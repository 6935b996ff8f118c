/*
 * Runs lobby UI updates picked by message code; LobbyTimerTask posts 12 and 14 and
 * LobbyRelayHandler posts 8. Codes without a case are ignored.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zjh.cmge.R;

final class LobbyHandler extends Handler {
	final LobbiesActivity activity;

	LobbyHandler(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The pager is reset before the indicator is rebuilt, and the loading dialog closes
			// only after both.
			LobbiesActivity.resetPager(this.activity);
			this.activity.initIndicator();
			this.activity.loadingDialog.dismiss();
			return;
		case 2:
			LobbiesActivity.onLoginAwardSuccess(this.activity);
			return;
		case 3:
			LobbiesActivity.onLoginAwardAlreadyTaken(this.activity);
			return;
		case 4:
			LobbiesActivity.onRequestTimeout(this.activity);
			return;
		case 5:
			LobbiesActivity.showOnlineCount(this.activity);
			return;
		case 6:
			LobbiesActivity.refreshStatus(this.activity);
			return;
		case 7:
		// Codes 7 and 8 both refresh the profile in common mode, and do nothing while profileView
		// is null.
		case 8:
			if (this.activity.profileView != null) {
				this.activity.profileView.updateProfile(ProfileMode.FOR_COMMON);
				return;
			}
			return;
		case 9:
			this.activity.showMessageDialog(R.string.game_auth_fail_tip);
			return;
		case 10:
			// msg.obj must be a String or the cast throws; duration 0 is the short toast length.
			Toast.makeText(this.activity, (String) msg.obj, 0).show();
			return;
		case 11:
			Toast.makeText(this.activity, (String) msg.obj, 0).show();
			return;
		case 12:
			LobbiesActivity.animateRoomImages(this.activity);
			LobbiesActivity.animateUpdateIcon(this.activity);
			return;
		// Code 13 starts the notice countdown at 0; LobbyTimerTask sends 14 to close it. A notice still shown
		// is dismissed first, so that the new one is shown with its own text.
		case 13:
			this.activity.selectedIndex = 0;
			this.activity.noticeDialog.dismiss();
			this.activity.noticeDialog.show();
			return;
		case 14:
			// A negative selectedIndex tells LobbyTimerTask that no notice countdown is running.
			this.activity.selectedIndex = -1;
			this.activity.noticeDialog.dismiss();
			return;
		}

	}
}
