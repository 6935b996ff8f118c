/*
 * Passes card index 2 to SlotRunState.requestChange, which checks the player's gold before asking
 * for a change.
 */
package com.evteza.GoldenFlower.slot;

final class BetThreeButtonListener implements SlotButtonListener {
	final SlotRunState runState;

	BetThreeButtonListener(SlotRunState runState) {
		this.runState = runState;
	}

	@Override
	public final void onAction() {
		SlotRunState.requestChange(this.runState, 2);
	}
}
