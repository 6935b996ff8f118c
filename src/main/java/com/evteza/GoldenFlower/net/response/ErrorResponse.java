/*
 * Decodes an error body as an error code int, then a sub code int, then a string read with width
 * 128, in that order. The class is only decoded, never encoded, so getBody returns null.
 */
package com.evteza.GoldenFlower.net.response;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class ErrorResponse extends Packet {
	int errorCode;
	int subCode;
	String message;

	public ErrorResponse() {
	}

	@Override
	public final byte[] getBody() {
		return null;
	}

	@Override
	public final void setBody(byte[] data) {
		BinaryReader reader = new BinaryReader(data);
		this.errorCode = reader.readInt();
		this.subCode = reader.readInt();
		this.message = reader.readString(128);
	}

	public final int getErrorCode() {
		return this.errorCode;
	}

	public final int getSubCode() {
		return this.subCode;
	}

	public final String getMessage() {
		return this.message;
	}
}
