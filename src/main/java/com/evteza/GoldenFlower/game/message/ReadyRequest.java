/*
 * Builds a purchase request body. The local player's user, room and table ids are read from
 * GameNetController's player 0 when the body is built, and the offer and the sid follow them.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 7040, buy gold with gems at the table: user, room and table ids, int offer (4, 5 or 6), 33-byte sid.
 */
public final class ReadyRequest extends Packet {
	private int readyState;
	private String sid;

	public final void setReadyState(int readyState) {
		this.readyState = readyState;
	}

	public final void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public final byte[] getBody() {
		ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
		try {
			// getPlayer(0) is queried on every getBody call, so the ids reflect that player at
			// send time, not when the packet was created.
			outputBuffer.write(ByteUtils.int2Bytes(GameNetController.getPlayer(0).getUserId(), 2));
			outputBuffer.write(ByteUtils.int2Bytes(GameNetController.getPlayer(0).getRoomId(), 2));
			outputBuffer.write(ByteUtils.int2Bytes(GameNetController.getPlayer(0).getTableId(), 2));
			// readyState carries the offer; it stays 0 if setReadyState was never called.
			outputBuffer.write(ByteUtils.int2Bytes(readyState, 2));
			// A null sid is written as the empty string.
			outputBuffer.write(BinaryReader.toFixedBytes(sid == null ? "" : sid));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outputBuffer.toByteArray();
	}
}
