/*
 * Builds a four-value request body: player 0's user, room and table ids from GameNetController,
 * followed by the seatIndex set by the caller.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 7073, add a fan as friend: user, room and table ids, int user id of the fan.
 */
public final class RequestMessage extends Packet {
	private int seatIndex;

	public final void setSeatIndex(int seatIndex) {
		this.seatIndex = seatIndex;
	}

	@Override
	public final byte[] getBody() {
		ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
		try {
			outputBuffer.write(ByteUtils.int2Bytes(GameNetController.getPlayer(0).getUserId(), 2));
			outputBuffer.write(ByteUtils.int2Bytes(GameNetController.getPlayer(0).getRoomId(), 2));
			outputBuffer.write(ByteUtils.int2Bytes(GameNetController.getPlayer(0).getTableId(), 2));
			// seatIndex stays 0 if setSeatIndex was never called.
			outputBuffer.write(ByteUtils.int2Bytes(seatIndex, 2));
		} catch (IOException e) {
			// On IOException the stack trace is printed and the partial buffer is still returned.
			e.printStackTrace();
		}
		return outputBuffer.toByteArray();
	}
}
