package com.evteza.GoldenFlower.roulette;

import com.evteza.GoldenFlower.game.ActionListener;

/**
 * Reads the bet from the speaker panel and ignores the result.
 */
final class InfoButtonCallback implements ActionListener {

	final RouletteLogic logic;

	InfoButtonCallback(final RouletteLogic theLogic) {
		logic = theLogic;
	}

	@Override
	public final void onPress() {
		logic.activity.getSpeakerPanel().getBet();
	}
}
