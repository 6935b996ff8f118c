/*
 * Decodes an end-of-hand sub-message into per-seat arrays indexed by server seat 0..4, plus a
 * variable-length list of compare pairs. All parsing happens in the constructor. The getters hand
 * out the arrays themselves, so callers see and can change the same arrays.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;

/**
 * 7001 sub-message 6, a hand (or an arena match) ends: int code (100 = end of a hand; in an arena room any
 * other code ends the match), then per server seat 0..4: int score (won > 0, lost < 0, 0 not in the hand),
 * int chips, 32-byte name, 3 card bytes; then int n and n compare pairs (two ints, server seats).
 */
public final class GameOverMessage {
	private int code;
	/**
	 * Each array has five entries because the body always holds exactly five seat blocks;
	 * getScore, getChips and getName throw for a seat outside 0..4.
	 */
	private int[] scores = new int[5];
	private int[] chips = new int[5];
	private String[] names = new String[5];
	private byte[][] cards = new byte[5][];
	private int[][] comparePairs;

	public GameOverMessage(BinaryReader reader) {
		code = reader.readInt();
		for (int i = 0; i < 5; i++) {
			scores[i] = reader.readInt();
			chips[i] = reader.readInt();
			names[i] = reader.readString(32);
			cards[i] = reader.readBytes(3);
		}
		// The pair count comes from the stream; a count of 0 gives an empty array, so the loop is
		// skipped and getCompareCount returns 0.
		comparePairs = new int[reader.readInt()][2];
		for (int i = 0; i < comparePairs.length; i++) {
			comparePairs[i][0] = reader.readInt();
			comparePairs[i][1] = reader.readInt();
		}
	}

	public final int getCode() {
		return code;
	}

	public final int getScore(int seat) {
		return scores[seat];
	}

	public final int getChips(int seat) {
		return chips[seat];
	}

	public final String getName(int seat) {
		return names[seat];
	}

	public final byte[][] getCards() {
		return cards;
	}

	public final int getCompareCount() {
		return comparePairs.length;
	}

	public final int[][] getComparePairs() {
		return comparePairs;
	}
}
