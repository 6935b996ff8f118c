/*
 * Reads exactly 12 bytes in wire order: int seat, byte action, int amount and three bytes that are
 * always present whatever the action. For a compare, cards holds the two server seats and the
 * result, so [a, b, 1] means b lost. getCards returns the array itself, not a copy.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;

/**
 * 7001 sub-message 3, a player acted: int server seat, byte action (0 fold, 1 follow, 2 add, 4 look,
 * 8 compare), int amount put in, 3 bytes (look: the looker's cards, sent to the looker only; compare: server
 * seats of the two players and the result, 1 when the second one lost).
 */
public final class BetActionMessage {
	private int seat, amount;
	private byte type;
	private byte[] cards;

	public BetActionMessage(BinaryReader reader) {
		seat = reader.readInt();
		type = reader.readByte();
		amount = reader.readInt();
		cards = reader.readBytes(3);
	}

	public final int getSeat() {
		return seat;
	}

	public final byte getType() {
		return type;
	}

	public final int getAmount() {
		return amount;
	}

	public final byte[] getCards() {
		return cards;
	}
}
