package com.evteza.GoldenFlower.roulette;

import com.evteza.GoldenFlower.game.TouchCallback;

/**
 * Plays the click sound (key 3) and asks whether to exit.
 */
final class StartButtonCallback implements TouchCallback {

	final RouletteLogic logic;

	StartButtonCallback(final RouletteLogic theLogic) {
		logic = theLogic;
	}

	@Override
	public final void onPress() {
		logic.activity.getWheelPanel().playSound(3);
		logic.activity.showExitConfirm();
	}
}
