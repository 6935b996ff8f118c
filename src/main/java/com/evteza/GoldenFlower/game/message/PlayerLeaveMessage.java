/*
 * Decodes a three-int sub-message in the constructor, in the order seat, type, value; the getters
 * return these values and apply none of the type's effects.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;

/**
 * 7001 sub-message 7, an item took effect on a seat: int server seat, int type (1 mark = value, 2 mark 4,
 * 3 mark 8, 4 balance = value), int value.
 */
public final class PlayerLeaveMessage {
	private int seat, type, value;

	public PlayerLeaveMessage(BinaryReader reader) {
		seat = reader.readInt();
		type = reader.readInt();
		value = reader.readInt();
	}

	public final int getSeat() {
		return seat;
	}

	public final int getType() {
		return type;
	}

	public final int getValue() {
		return value;
	}
}
