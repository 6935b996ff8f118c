/*
 * Button action that hides the info panel, then calls show2 on the controller's result panel with
 * the shown player's uid and type 1.
 */
package com.evteza.GoldenFlower.game;

final class AddFriendAction implements ActionListener {
	
		final UserInfoPanel panel;  //上下文

		AddFriendAction(UserInfoPanel panel_){  //标准构造函数
			this.panel = panel_;
		}


		@Override
		public void onClick() {
			this.panel.unload();
			
			this.panel.activity.getGameController().getResultPanel().show2(this.panel.targetUid, (byte)1);
		}


}
