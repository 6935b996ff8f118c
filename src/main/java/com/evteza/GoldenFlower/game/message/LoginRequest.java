/*
 * Builds the body of a table login from three fields filled by setters. Each getBody call writes
 * the user id, the sid and onlineQueryId in that order into a fresh buffer. The setters must run
 * before the packet is serialized, or else the defaults of 0 and null are used.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 5001, the table login: int user id, 33-byte sid, int id of the last message read.
 */
public final class LoginRequest extends Packet {
	private int userId, onlineQueryId;
	private String sid;

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	public final void setSid(String sid) {
		this.sid = sid;
	}

	public final void setOnlineQueryId(int onlineQueryId) {
		this.onlineQueryId = onlineQueryId;
	}

	@Override
	public final byte[] getBody() {
		ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
		try {
			outputBuffer.write(ByteUtils.int2Bytes(userId, 2));
			// A null sid is written as the empty string, so the sid block is still written and
			// onlineQueryId follows it.
			outputBuffer.write(BinaryReader.toFixedBytes(sid == null ? "" : sid));
			outputBuffer.write(ByteUtils.int2Bytes(onlineQueryId, 2));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outputBuffer.toByteArray();
	}
}
