/*
 * Decodes a fixed three-int room-entry sub-message inside the constructor, so the reader must
 * already sit at the start of that sub-message body; the getters return the values unchanged.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;

/**
 * 7001 sub-message 20, sent after entering a room when no hand is being played: int money (the count shown
 * at the bottom of the table), int base value, int player count.
 */
public final class GameInitMessage {
	private int money, baseValue, playerCount;

	public GameInitMessage(BinaryReader reader) {
		// The reads follow wire order, and swapping two of them swaps the values.
		money = reader.readInt();
		baseValue = reader.readInt();
		playerCount = reader.readInt();
	}

	public final int getMoney() {
		return money;
	}

	public final int getBaseValue() {
		return baseValue;
	}

	public final int getPlayerCount() {
		return playerCount;
	}
}
