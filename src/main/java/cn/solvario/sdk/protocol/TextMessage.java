/*
 * Carries a user id and text as string fields under tags 0 and 1. encode builds a type-1 message,
 * and readFrom skips the 3-byte header and then reads tags until end of stream.
 */
package cn.solvario.sdk.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class TextMessage extends BaseMessage {
	public String userId;
	public String msg;

	public TextMessage() {
	}

	public TextMessage(String userId, String msg) {
		this.userId = userId;
		this.msg = msg;
	}

	public int computeSize() throws UnsupportedEncodingException {
		int size = 0;
		size += this.sizeOf(userId);
		size += this.sizeOf(msg);
		return size;
	}

	public void readFrom(InputStream in) throws IOException {
		// 跳过3字节消息头
		byte b[] = new byte[3];
		in.read(b);
		int type = -1;
		// Unlike the other readers, tags other than 0 and 1 are passed over without reading their
		// payload, and there is no pause between fields.
		while ((type = in.read()) != -1) {
			if (type == 0) {
				this.userId = readString(in);
			} else if (type == 1) {
				this.msg = readString(in);
			}
		}
	}

	public byte[] encode() throws UnsupportedEncodingException {
		int maxLength = this.computeSize();
		if (maxLength <= 0) {
			return this.emptyMessage();
		}
		byte type = (byte) 0x01;
		byte[] buffer = this.allocate(maxLength, type);
		Integer i[] = { 3 };
		writeString(buffer, (byte) 0, userId, i);
		writeString(buffer, (byte) 1, msg, i);
		return buffer;
	}

	public String toString() {
		return "TextMessage [userId=" + userId + ", msg=" + msg + "]";
	}

}
