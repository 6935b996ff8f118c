package com.evteza.GoldenFlower.roulette;

import com.evteza.GoldenFlower.game.ActionListener;

/**
 * Opens the reconnect dialog.
 */
final class CloseButtonCallback implements ActionListener {

	final RouletteLogic logic;

	CloseButtonCallback(final RouletteLogic theLogic) {
		logic = theLogic;
	}

	@Override
	public final void onPress() {
		logic.activity.showReconnectDialog();
	}
}
