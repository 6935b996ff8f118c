/*
 * Encodes a request id, a player name zero-padded to 32 bytes and one flag byte. There are no
 * setters, so the fields can only be assigned from within this package.
 */
package com.evteza.GoldenFlower.net.request;

import com.evteza.GoldenFlower.net.client.ByteArrayPadder;
import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ReconnectRequest extends Packet {
	int requestId;
	String playerName;
	byte flag;

	public ReconnectRequest() {
	}

	@Override
	public final void setBody(byte[] body) {
	}

	@Override
	public final byte[] getBody() {
		ByteArrayOutputStream output = new ByteArrayOutputStream(512);
		try {
			// The request id is written in 4 bytes.
			output.write(ByteUtils.int2Bytes(this.requestId, 2));
			// A null playerName, or one longer than 32 bytes in the default charset, makes getBody
			// throw.
			output.write(
					ByteArrayPadder.padBytes(32, this.playerName.getBytes()));
			output.write(this.flag);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output.toByteArray();
	}
}
