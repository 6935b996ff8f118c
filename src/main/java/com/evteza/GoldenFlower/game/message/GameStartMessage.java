/*
 * Decodes a hand-start sub-message: three header ints, then two five-entry blocks indexed by
 * server seat, first the antes and then the balances.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;

/**
 * 7001 sub-message 1, a hand starts: int round (hand number), int banker (server seat), int round index
 * (betting round), then per server seat 0..4 the ante it put in, then per server seat its balance.
 */
public final class GameStartMessage {
	private int round, banker, roundIndex;
	private int[] bets = new int[5];
	private int[] balances = new int[5];

	public GameStartMessage(BinaryReader reader) {
		round = reader.readInt();
		banker = reader.readInt();
		roundIndex = reader.readInt();
		// The whole ante block must be read before the balances, because both come from the same
		// reader in sequence.
		for (int i = 0; i < 5; i++)
			bets[i] = reader.readInt();
		for (int i = 0; i < 5; i++)
			balances[i] = reader.readInt();
	}

	public final int getRound() {
		return round;
	}

	public final int getBanker() {
		return banker;
	}

	public final int getRoundIndex() {
		return roundIndex;
	}

	/**
	 * Returns the ante array itself, so changes made by a caller show up here.
	 */
	public final int[] getBets() {
		return bets;
	}

	/**
	 * Balance of server seat i.
	 */
	public final int getBet(int i) {
		// Unlike getBets, this reads from balances.
		return balances[i];
	}
}
