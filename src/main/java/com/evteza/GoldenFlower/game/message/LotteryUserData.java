/*
 * Decodes the lottery snapshot a user receives on entering. setBody reads from one reader in wire
 * order: three ints, two three-byte card groups, six ints and a closing state byte. The int
 * getters return the stored values. The two byte getters index the card groups.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**
 * 7107, the lottery as the user finds it on entering: int countdown, int the user's coins, int pool total,
 * the 3 card bytes of the last draw, the 3 card bytes of the user's ticket, int prize, int bets placed,
 * int mode, int seconds left, int rank, int score, byte state (the mode that applies).
 */
public class LotteryUserData extends Packet {
	private int countdown, coins, total, prize, betCount, mode, remaining, rank, score;
	private byte[] handTypes, cards;
	private byte state;

	@Override
	public final void setBody(byte[] buf) {
		BinaryReader reader = new BinaryReader(buf);
		countdown = reader.readInt();
		coins = reader.readInt();
		total = reader.readInt();
		// handTypes receives the last draw's card bytes and cards receives the user's ticket;
		// getHandType(i) and getCard(i) read them, with i from 0 to 2.
		handTypes = reader.readBytes(3);
		cards = reader.readBytes(3);
		prize = reader.readInt();
		betCount = reader.readInt();
		mode = reader.readInt();
		remaining = reader.readInt();
		rank = reader.readInt();
		score = reader.readInt();
		// The single state byte comes last, after all the ints.
		state = reader.readByte();
	}

	public final int getCountdown() {
		return countdown;
	}

	public final int getCoins() {
		return coins;
	}

	public final int getTotal() {
		return total;
	}

	/**
	 * Both byte arrays stay null until setBody runs, so calling either byte getter before that
	 * throws.
	 */
	public final byte getHandType(int i) {
		return handTypes[i];
	}

	public final byte getCard(int i) {
		return cards[i];
	}

	public final int getPrize() {
		return prize;
	}

	public final int getBetCount() {
		return betCount;
	}

	public final int getMode() {
		return mode;
	}

	public final int getRemaining() {
		return remaining;
	}

	public final int getRank() {
		return rank;
	}

	public final int getScore() {
		return score;
	}

	public final byte getState() {
		return state;
	}
}
