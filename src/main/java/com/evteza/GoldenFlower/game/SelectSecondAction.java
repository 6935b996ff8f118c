/*
 * Touch action for the second fan slot on one's own info panel. It asks whether to add that fan as
 * a friend.
 */
package com.evteza.GoldenFlower.game;

import android.app.AlertDialog;

import com.evteza.GoldenFlower.util.TagLog;

final class SelectSecondAction implements TouchCallback {
	final UserInfoPanel panel;  //上下文

	SelectSecondAction(UserInfoPanel panel_){  //标准构造函数
		this.panel = panel_;
	}

	@Override
	public void onPress() {
		TagLog.logInfo("gamePlay", "-- 添加粉丝为好友 " + 1);

		// The index is set before the guard, so it changes even when no dialog opens.
		this.panel.pendingIndex = 1;
		
		// The dialog opens only on one's own panel, for a slot with a nonzero count, after fan
		// names have arrived.
		if (!this.panel.isSelf || this.panel.presentCounts[this.panel.pendingIndex] == 0 || this.panel.friendNames == null)
			return;
		
		new AlertDialog.Builder(this.panel.activity)
        .setMessage("是否添加粉丝”" + this.panel.friendNames[1] + "“为好友？")
        .setPositiveButton("是", new PresentConfirmListener(this.panel))
        .setNegativeButton("否", null)
        .show();		

	}



}
