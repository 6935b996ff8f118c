package com.evteza.GoldenFlower.roulette;

import com.evteza.GoldenFlower.game.ActionListener;

/**
 * Stops the wheel using phase 3 and asks whether to exit.
 */
final class StartButtonCallback implements ActionListener {

	final RouletteLogic logic;

	StartButtonCallback(final RouletteLogic theLogic) {
		logic = theLogic;
	}

	@Override
	public final void onPress() {
		logic.activity.getWheelPanel().setPhase(3);
		logic.activity.showExitConfirm();
	}
}
