/*
 * On press, plays sound 4 and opens the activity's exit confirmation dialog; nothing exits until
 * the user confirms.
 */
package com.evteza.GoldenFlower.slot;

import com.evteza.GoldenFlower.game.TouchCallback;

/**
 *老虎机游戏退出按钮监听
 */
final class SlotExitListener implements TouchCallback {

	final SlotGameLogic controller;

	SlotExitListener(final SlotGameLogic controller) {
		this.controller = controller;
	}

	@Override
	public final void onPress() {
		controller.activity.getSlotPlayer().play(4);
		// confirm the exit
		controller.activity.confirmExit();
	}
}
