/*
 * Decodes a body whose first int is the session id; bytes after that int are not read, and getBody
 * returns null.
 */
package com.evteza.GoldenFlower.net.response;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class SessionIdResponse extends Packet {
	private int sessionId;

	public SessionIdResponse() {
	}

	@Override
	public final byte[] getBody() {
		return null;
	}

	@Override
	public final void setBody(byte[] data) {
		BinaryReader reader = new BinaryReader(data);
		this.sessionId = reader.readInt();
	}

	public final int getSessionId() {
		return this.sessionId;
	}
}
