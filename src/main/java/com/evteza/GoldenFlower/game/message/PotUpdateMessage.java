/*
 * Decodes a one-int sub-message in its constructor, leaving the reader just past the seat value.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;

/**
 * 7001 sub-message 5: int server seat that is out of the hand.
 */
public final class PotUpdateMessage {
	private int seat;

	public PotUpdateMessage(BinaryReader reader) {
		seat = reader.readInt();
	}

	public final int getSeat() {
		return seat;
	}
}
