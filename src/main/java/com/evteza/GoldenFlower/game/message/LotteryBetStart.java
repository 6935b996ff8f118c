/*
 * Decodes the five-int body that opens a round into fields with plain getters.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**
 * 7101, a lottery round opens for bets: int seconds left to bet, int coins a bet costs, int rank, int score,
 * int prize.
 */
public class LotteryBetStart extends Packet {
	private int countdown, minCoins, rank, score, prize;

	@Override
	public final void setBody(byte[] buf) {
		BinaryReader reader = new BinaryReader(buf);
		// Each read advances the same reader, so these lines must keep the server's order:
		// countdown, minCoins, rank, score, prize.
		countdown = reader.readInt();
		minCoins = reader.readInt();
		rank = reader.readInt();
		score = reader.readInt();
		prize = reader.readInt();
	}

	public final int getCountdown() {
		return countdown;
	}

	public final int getMinCoins() {
		return minCoins;
	}

	public final int getRank() {
		return rank;
	}

	public final int getScore() {
		return score;
	}

	public final int getPrize() {
		return prize;
	}
}
