/*
 * Passes card index 1 to SlotRunState.requestChange, which checks the player's gold before asking
 * for a change.
 */
package com.evteza.GoldenFlower.slot;

final class BetTwoButtonListener implements SlotButtonListener {
	final SlotRunState runState;

	BetTwoButtonListener(SlotRunState runState) {
		this.runState = runState;
	}

	@Override
	public final void onAction() {
		SlotRunState.requestChange(this.runState, 1);
	}
}
