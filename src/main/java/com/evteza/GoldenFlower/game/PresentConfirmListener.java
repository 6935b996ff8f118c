/*
 * Confirm-button listener for adding a fan as a friend. It sends that fan's count through the
 * session manager.
 */
package com.evteza.GoldenFlower.game;

import android.content.DialogInterface;

final class PresentConfirmListener implements DialogInterface.OnClickListener {
	final UserInfoPanel panel; //要显示的对象
	
	PresentConfirmListener(UserInfoPanel panel_){
		panel = panel_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// pendingIndex is read at click time, so it holds the index set by whichever Select action
		// ran last.
		panel.activity.getGameController().getSessionManager().sendSeatChange(this.panel.presentCounts[this.panel.pendingIndex]);
	}

}
