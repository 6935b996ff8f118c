/*
 * Encodes a chat message as a request id, a sender name, a room name and a message, each string
 * zero-padded to a fixed width, followed by one channel byte; incoming bodies are ignored.
 */
package com.evteza.GoldenFlower.net.request;

import com.evteza.GoldenFlower.net.client.ByteArrayPadder;
import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Outgoing chat packet of 4 + 32 + 32 + 33 + 1 = 102 bytes.
 */
public final class ChatRequest extends Packet {
	int requestId;
	String senderName;
	String roomName;
	String message;
	byte channel;

	public ChatRequest() {
	}

	@Override
	public final void setBody(byte[] body) {
	}

	@Override
	public final byte[] getBody() {
		ByteArrayOutputStream output = new ByteArrayOutputStream(512);
		try {
			output.write(ByteUtils.int2Bytes(this.requestId, 2));
			// getBytes uses the platform default charset, so a string can need more bytes than it
			// has characters. A null string, or one longer than its 32- or 33-byte field, makes
			// getBody throw.
			output.write(
					ByteArrayPadder.padBytes(32, this.senderName.getBytes()));
			output.write(ByteArrayPadder.padBytes(32, this.roomName.getBytes()));
			output.write(ByteArrayPadder.padBytes(33, this.message.getBytes()));

			output.write(this.channel);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output.toByteArray();
	}
}
