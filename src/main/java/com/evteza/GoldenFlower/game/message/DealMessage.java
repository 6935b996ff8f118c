/*
 * Reads the whole table state in one fixed-length pass of 77 bytes: nine ints, five state bytes,
 * the own flag, five no-compare bytes, five chip ints, then the seat, the button byte and five
 * slot bytes. Reads must follow this exact order, since each value's position depends on the sizes
 * of the ones before it. Unlike CardDealMessage, no round-limit int follows the slots. The getters
 * return the internal arrays, not copies.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;

/**
 * 7001 sub-message 21, sent on entering a room while a hand is played: int money, int player bet, int base
 * value, int player count, int round limit, int round index, int total bet, int banker, int round; per server
 * seat a state byte (1 lost, 2 folded, 4 looked); byte own no-compare flag; per server seat a no-compare
 * byte; per server seat the chips it put in; then the turn as in sub-message 2: int seat, byte buttons,
 * 5 slot bytes.
 */
public final class DealMessage {
	private int money, playerBet, baseValue, playerCount, roundLimit, roundIndex, totalBet, banker, round;
	private byte[] actions, blinds;
	private byte blind;
	private int[] chips = new int[5];
	private int seat;
	private byte buttons;
	private boolean[] slotStates = new boolean[5];

	public DealMessage(BinaryReader reader) {
		money = reader.readInt();
		playerBet = reader.readInt();
		baseValue = reader.readInt();
		playerCount = reader.readInt();
		roundLimit = reader.readInt();
		roundIndex = reader.readInt();
		totalBet = reader.readInt();
		banker = reader.readInt();
		round = reader.readInt();
		// Indexed by server seat 0 to 4; callers must convert to local seats before using them.
		actions = reader.readBytes(5);
		blind = reader.readByte();
		blinds = reader.readBytes(5);
		// Chips also follow server seat order, one int per seat, so this part takes 20 bytes.
		for (int i = 0; i < 5; i++)
			chips[i] = reader.readInt();
		seat = reader.readInt();
		buttons = reader.readByte();
		// Each slot byte becomes true when non-zero, the same rule CardDealMessage uses.
		for (int i = 0; i < 5; i++)
			slotStates[i] = reader.readByte() != 0;
	}

	public final int getMoney() {
		return money;
	}

	public final int getPlayerBet() {
		return playerBet;
	}

	public final int getBaseValue() {
		return baseValue;
	}

	public final int getPlayerCount() {
		return playerCount;
	}

	public final int getRoundLimit() {
		return roundLimit;
	}

	public final int getRoundIndex() {
		return roundIndex;
	}

	public final int getTotalBet() {
		return totalBet;
	}

	public final int getBanker() {
		return banker;
	}

	public final int getRound() {
		return round;
	}

	public final byte[] getActions() {
		return actions;
	}

	public final byte getBlind() {
		return blind;
	}

	public final byte[] getBlinds() {
		return blinds;
	}

	public final int[] getChips() {
		return chips;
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
}
