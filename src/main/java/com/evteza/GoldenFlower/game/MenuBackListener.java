/*
 * Back button action: hides the menu, then calls exitGame(1) on the owner's activity.
 */
package com.evteza.GoldenFlower.game;

/**
 * 返回按钮
 * 
 */
final class MenuBackListener implements ActionListener {
	final MenuView owner;

	MenuBackListener(MenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.hide();
		owner.activity.exitGame(1);
	}
}
