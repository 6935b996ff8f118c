/*
 * Decodes a win notice of four ints in wire order: winner seat, hand type, coins won and rank.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**
 * 7104, a bet won: int server seat of the winner, int hand type, int coins won, int rank.
 */
public class LotteryWin extends Packet {
	private int seatIndex, resultType, amount, rank;

	@Override
	public final void setBody(byte[] buf) {
		BinaryReader reader = new BinaryReader(buf);
		seatIndex = reader.readInt();
		resultType = reader.readInt();
		amount = reader.readInt();
		rank = reader.readInt();
	}

	/**
	 * Returns the server seat index as sent; no mapping to a local seat happens here.
	 */
	public final int getSeatIndex() {
		return seatIndex;
	}

	public final int getResultType() {
		return resultType;
	}

	public final int getAmount() {
		return amount;
	}

	public final int getRank() {
		return rank;
	}
}
