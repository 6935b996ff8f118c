/*
 * Decodes a notice body as one string read with width 128 and exposes it; getBody returns null
 * because this response is never encoded.
 */
package com.evteza.GoldenFlower.net.response;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class NoticeResponse extends Packet {
	String notice;

	public NoticeResponse() {
	}

	@Override
	public final byte[] getBody() {
		return null;
	}

	@Override
	public final void setBody(byte[] data) {
		BinaryReader reader = new BinaryReader(data);
		this.notice = reader.readString(128);
	}

	public final String getNotice() {
		return this.notice;
	}
}
