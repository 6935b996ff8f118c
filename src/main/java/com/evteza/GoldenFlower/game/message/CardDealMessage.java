/*
 * Reads 14 bytes: the int seat, the button byte, five slot bytes turned into booleans and the int
 * limit. A button byte of 0x05 allows follow and look. getSlotStates returns the internal array,
 * so callers share it.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;

/**
 * 7001 sub-message 2, the turn passes: int server seat to act, byte button mask (0x01 follow, 0x02 add,
 * 0x04 look, 0x08 compare), 5 bytes one per add-chip slot (non-zero = allowed), int round limit.
 */
public final class CardDealMessage {
	private int seat, roundLimit;
	private byte buttons;
	private boolean[] slotStates = new boolean[5];

	public CardDealMessage(BinaryReader reader) {
		seat = reader.readInt();
		buttons = reader.readByte();
		for (int i = 0; i < 5; i++)
			slotStates[i] = reader.readByte() != 0;
		roundLimit = reader.readInt();
	}

	public final int getSeat() {
		return seat;
	}

	public final byte getButtons() {
		return buttons;
	}

	public final boolean[] getSlotStates() {
		return slotStates;
	}

	public final int getRoundLimit() {
		return roundLimit;
	}
}
