/*
 * Change-table button action: hides the menu, shows a progress dialog, sends a room request
 * through the session manager and logs a GameChangeTable event.
 */
package com.evteza.GoldenFlower.game;

/**
 * 换桌按钮
 * 
 */
final class MenuChangeTableListener implements ActionListener {
	final MenuView owner;

	MenuChangeTableListener(MenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.hide();
		owner.activity.showProgressDialog();

		owner.activity.getGameController().getSessionManager().sendRoomRequest();

		owner.activity.logRoomEvent("GameChangeTable");
	}
}
