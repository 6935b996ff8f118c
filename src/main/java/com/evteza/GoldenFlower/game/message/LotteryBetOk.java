/*
 * Decodes a bet acceptance in setBody: an int count, then three raw card bytes, then one type
 * byte, all in that order.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**
 * 7105, the user's bet was taken: int bets placed this round, the 3 card bytes of the ticket, byte its hand
 * type.
 */
public class LotteryBetOk extends Packet {
	private int betCount;
	private byte[] cards;
	private byte cardType;

	@Override
	public final void setBody(byte[] buf) {
		BinaryReader reader = new BinaryReader(buf);
		betCount = reader.readInt();
		cards = reader.readBytes(3);
		cardType = reader.readByte();
	}

	public final int getBetCount() {
		return betCount;
	}

	/**
	 * Valid indexes are 0..2; cards stays null until setBody runs, so an earlier call throws.
	 */
	public final byte getCard(int i) {
		return cards[i];
	}

	public final byte getCardType() {
		return cardType;
	}
}
