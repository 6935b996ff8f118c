/*
 * Decodes a draw announcement in setBody: one int, three raw card bytes, then four ints, all from
 * one reader.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**
 * 7102, the draw: int seconds to the next round, the 3 drawn card bytes, int hand type of the draw, int mode,
 * int pool total, int number of winning bets.
 */
public class LotteryOpen extends Packet {
	private int countdown, resultType, mode, total, number;
	private byte[] cards;

	@Override
	public final void setBody(byte[] buf) {
		BinaryReader reader = new BinaryReader(buf);
		countdown = reader.readInt();
		// The card bytes sit between the first and second ints, so moving this read shifts every
		// later field.
		cards = reader.readBytes(3);
		resultType = reader.readInt();
		mode = reader.readInt();
		total = reader.readInt();
		number = reader.readInt();
	}

	public final int getCountdown() {
		return countdown;
	}

	/**
	 * Returns drawn card byte i, for i from 0 to 2; the draw's hand type comes from getResultType.
	 */
	public final byte getHandType(int i) {
		return cards[i];
	}

	public final int getResultType() {
		return resultType;
	}

	public final int getMode() {
		return mode;
	}

	public final int getTotal() {
		return total;
	}

	/**
	 * Returns the int count of winning bets as read.
	 */
	public final int getNumberText() {
		return number;
	}
}
