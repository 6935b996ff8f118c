/*
 * On press, opens the text input of the activity's speaker chat view, which the back key and the
 * close code hide again.
 */
package com.evteza.GoldenFlower.slot;

import com.evteza.GoldenFlower.game.TouchCallback;

/**
 *老虎机喇叭按钮监听
 */
final class SlotTimeoutListener implements TouchCallback {

	final SlotGameLogic controller;

	SlotTimeoutListener(final SlotGameLogic controller) {
		this.controller = controller;
	}

	@Override
	public final void onPress() {
		controller.activity.getBetController().showInput();
	}
}
