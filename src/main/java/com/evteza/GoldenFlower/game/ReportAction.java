/*
 * Touch action for the report area. It asks the user to confirm reporting the displayed nickname.
 */
package com.evteza.GoldenFlower.game;

import android.app.AlertDialog;

final class ReportAction implements TouchCallback {
	final UserInfoPanel panel;  //上下文

	ReportAction(UserInfoPanel panel_){  //标准构造函数
		this.panel = panel_;
	}
	
	@Override
	public void onPress() {
		// The negative button has no listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(this.panel.activity)
        .setMessage("举报将导致用户封号，是否举报" + this.panel.nickname + "？请谨慎，如发现您恶意举报，我们将对您永久封号处理。")
        .setPositiveButton("是", new ReportConfirmListener(this))
        .setNegativeButton("否", null)
        .show();
	}

}
