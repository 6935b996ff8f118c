/*
 * Decodes a one-int reply body into result; setBody must run before getResult, which otherwise
 * returns 0.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**
 * 7074, answer to a friend request (7073): int result, 0 when the friend was added.
 */
public class ExitResult extends Packet {
	private int result;

	@Override
	public final void setBody(byte[] buf) {
		result = new BinaryReader(buf).readInt();
	}

	public final int getResult() {
		return result;
	}
}
