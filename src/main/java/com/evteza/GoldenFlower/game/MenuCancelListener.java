/*
 * Cancel button action that only hides the owning menu.
 */
package com.evteza.GoldenFlower.game;

/**
 * 取消按钮
 */
final class MenuCancelListener implements ActionListener {
	final MenuView owner;

	MenuCancelListener(MenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.hide();
	}
}
