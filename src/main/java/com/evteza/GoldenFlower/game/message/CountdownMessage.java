/*
 * Reads a single 4-byte int and returns it unchanged from getSeconds.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;

/**
 * 7001 sub-message 4 (arena rooms): int, the bonus coins the user wins.
 */
public final class CountdownMessage {
	private int seconds;

	public CountdownMessage(BinaryReader reader) {
		seconds = reader.readInt();
	}

	public final int getSeconds() {
		return seconds;
	}
}
