/*
 * Button action that hides the info panel, then calls show2 on the controller's result panel with
 * the target uid and type 0.
 */
package com.evteza.GoldenFlower.game;

final class GiftAction implements ActionListener {

	final UserInfoPanel panel;  //上下文

	GiftAction(UserInfoPanel panel_){  //标准构造函数
		this.panel = panel_;
	}


	@Override
	public void onClick() {
		this.panel.unload();
		
		this.panel.activity.getGameController().getResultPanel().show2(this.panel.targetUid, (byte)0);
	}

}
