/*
 * Encodes a type-3 message with one string field under tag 0; a blank nick produces the three-byte
 * empty message instead.
 */
package cn.solvario.sdk.protocol;

import java.io.UnsupportedEncodingException;

public class NickRequest extends BaseMessage {

	public String kfNick = null;

	protected int computeSize() throws UnsupportedEncodingException {
		int size = 0;
		size += this.sizeOf(kfNick);
		return size;
	}

	public byte[] encode() throws UnsupportedEncodingException {
		int maxLength = this.computeSize();
		if (maxLength <= 0) {
			return this.emptyMessage();
		}
		byte type = (byte) 3;
		byte[] buffer = this.allocate(maxLength, type);
		Integer i[] = { 3 };
		writeString(buffer, (byte) 0, kfNick, i);
		return buffer;
	}

}
