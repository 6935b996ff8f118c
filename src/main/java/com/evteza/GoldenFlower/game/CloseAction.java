/*
 * Button action that hides the user info panel and releases its per-player bitmaps through unload.
 */
package com.evteza.GoldenFlower.game;

final class CloseAction implements ActionListener {
	final UserInfoPanel panel;  //上下文

	CloseAction(UserInfoPanel panel_){  //标准构造函数
		this.panel = panel_;
	}

	@Override
	public void onClick() {
		this.panel.unload();
	}
}
