/*
 * Passes card index 0 to SlotRunState.requestChange, which checks the player's gold before asking
 * for a change.
 */
package com.evteza.GoldenFlower.slot;

final class BetOneButtonListener implements SlotButtonListener {
	final SlotRunState runState;

	BetOneButtonListener(SlotRunState runState) {
		this.runState = runState;
	}

	@Override
	public final void onAction() {
		SlotRunState.requestChange(this.runState, 0);
	}
}
