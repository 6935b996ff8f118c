/*
 * Touch callback that, when pressed, asks the roulette activity to show its reconnect dialog;
 * LogicInitTask attaches it to the left button.
 */
package com.evteza.GoldenFlower.roulette;

import com.evteza.GoldenFlower.game.TouchCallback;

final class CloseButtonCallback implements TouchCallback {

	final RouletteLogic logic;

	CloseButtonCallback(final RouletteLogic theLogic) {
		logic = theLogic;
	}

	@Override
	public final void onPress() {
		logic.activity.showReconnectDialog();
	}
}
