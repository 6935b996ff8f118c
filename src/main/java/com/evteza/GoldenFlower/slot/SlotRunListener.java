/*
 * On press, plays sound 5 and loads the help panel; the back key hides it again while it is
 * loaded.
 */
package com.evteza.GoldenFlower.slot;

import com.evteza.GoldenFlower.game.TouchCallback;

/**
 * 老虎机帮助按钮监听
 */
final class SlotRunListener implements TouchCallback {

	final SlotGameLogic controller;

	SlotRunListener(final SlotGameLogic controller) {
		this.controller = controller;
	}

	@Override
	public final void onPress() {
		controller.activity.getSlotPlayer().play(5);
		controller.helpPanel.load();
	}
}
