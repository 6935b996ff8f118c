/*
 * Sends the round's end request through the result panel, then plays sound 7, which SoundLoader
 * maps to the slot_end clip.
 */
package com.evteza.GoldenFlower.slot;

final class EndButtonListener implements SlotButtonListener {
	final SlotRunState runState;

	EndButtonListener(SlotRunState runState) {
		this.runState = runState;
	}

	@Override
	public final void onAction() {
		this.runState.activity.getRouletteController().getResultPanel().sendEnd();
		this.runState.activity.getSlotPlayer().play(7);
	}
}
