/*
 * Confirm button of the tip: calls exitGame(1) on the owner's activity without dismissing the tip
 * first.
 */
package com.evteza.GoldenFlower.game;

/**
 * 提示确定按钮
 */
final class TipDismissListener implements ActionListener {
	final TipView owner;

	TipDismissListener(TipView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.activity.exitGame(1);
	}
}
