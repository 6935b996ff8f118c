/*
 * The text always takes a fixed 64-byte field, so 68 bytes are read whatever the message's length.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;

/**
 * 7001 sub-message 8: int server seat, 64-byte text.
 */
public final class ChatMessage {
	private int seat;
	private String text;

	public ChatMessage(BinaryReader reader) {
		seat = reader.readInt();
		text = reader.readString(64);
	}

	public final int getSeat() {
		return seat;
	}

	public final String getText() {
		return text;
	}
}
