/*
 * Touch callback that LogicInitTask attaches to the logic's spinButton rectangle, so a press there
 * goes to the speaker panel rather than to the wheel.
 */
package com.evteza.GoldenFlower.roulette;

import com.evteza.GoldenFlower.game.TouchCallback;

/**
 * Opens the speaker input box.
 */
final class InfoButtonCallback implements TouchCallback {

	final RouletteLogic logic;

	InfoButtonCallback(final RouletteLogic theLogic) {
		logic = theLogic;
	}

	@Override
	public final void onPress() {
		logic.activity.getSpeakerPanel().showInput();
	}
}
