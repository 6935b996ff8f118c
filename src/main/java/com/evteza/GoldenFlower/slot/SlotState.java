/*
 * Phases of the slot screen; SlotStateManager switches to STATE_ADD_GOLD after a confirmed result.
 */
package com.evteza.GoldenFlower.slot;

public enum SlotState {
	STATE_LOADING,
	STATE_ADD_GOLD,
	STATE_START_RUN,
	STATE_END;
}
