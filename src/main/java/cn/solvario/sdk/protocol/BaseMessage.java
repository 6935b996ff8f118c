/*
 * Shared encoder and decoder for a tagged binary format: a type byte and a two-byte body length,
 * then fields that each start with a one-byte tag. Encoders size the body with sizeOf, allocate
 * the buffer, and then write fields through a shared cursor. sizeOf and the write methods skip the
 * same absent values (-1 or blank), so the cursor finishes exactly at the end of the buffer.
 */
package cn.solvario.sdk.protocol;

import cn.solvario.sdk.net2.ByteUtil;
import cn.solvario.sdk.net2.DateUtils2;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public abstract class BaseMessage {
	
	/**
	 * A tag plus one value byte; -1 marks the field as absent, so that value itself can never be
	 * sent.
	 */
	protected int sizeOf(byte value){
		if (value != -1) {
			return 2;
		} else {
			return 0;
		}
	}

	protected int sizeOf(int value) {
		if (value != -1) {
			return 5;
		} else {
			return 0;
		}
	}

	/**
	 * A tag, two length bytes and the UTF-8 bytes, so "ab" counts as 5.
	 */
	protected int sizeOf(String value) throws UnsupportedEncodingException {
		if (!DateUtils2.isBlank(value)) {
			return 3 + value.getBytes("UTF-8").length;
		} else {
			return 0;
		}
	}

	// 消息头: 1字节类型 + 2字节长度
	protected byte[] allocate(int size, byte type) {
		int variableSize = 3;
		int buff = size + variableSize;
		byte result[] = new byte[buff];
		result[0] = type;
		// The cast keeps only the low 16 bits of the size.
		byte[] cap = ByteUtil.shortToBytes((short) size);
		System.arraycopy(cap, 0, result, 1, 2);
		return result;
	}

	/**
	 * i is a one-element cursor array so the new write position reaches the caller; encoders start
	 * it at 3, just after the header.
	 */
	protected byte[] writeByte(byte bytes[], byte index, byte length, Integer i[]) {
		if (length != -1) {
			int idx = i[0];
			idx++;
			bytes[idx - 1] = index;
			byte v[] = { length };
			System.arraycopy(v, 0, bytes, idx, v.length);
			i[0] = idx + v.length;
		}
		return bytes;
	}

	protected byte[] writeInt(byte bytes[], byte index, int length, Integer i[]) {
		if (length != -1) {
			int idx = i[0];
			idx++;
			bytes[idx - 1] = index;
			byte v[] = ByteUtil.intToBytes(length);
			System.arraycopy(v, 0, bytes, idx, v.length);
			i[0] = idx + v.length;
		}
		return bytes;
	}

	protected byte[] writeString(byte bytes[], byte index, String v,
			Integer i[]) throws UnsupportedEncodingException {
		if (!DateUtils2.isBlank(v)) {
			// Example: "ab" at cursor 3 puts the tag at 3, the length at 4 and 5 and the text at 6
			// and 7, leaving the cursor at 8.
			int idx = i[0];
			idx++;
			bytes[idx - 1] = index;
			byte v2[] = ByteUtil.shortToBytes((short) v.getBytes("UTF-8").length);
			System.arraycopy(v2, 0, bytes, idx, 2);
			idx += 2;
			byte v3[] = v.getBytes("UTF-8");
			System.arraycopy(v3, 0, bytes, idx, v3.length);
			i[0] = idx + v3.length;
		}
		return bytes;
	}

	protected byte[] readBytes(InputStream in) throws IOException {
		int high = in.read();
		int low = in.read();
		if (high < 0 || low < 0) {
			throw new EOFException();
		}
		// The mask reads the length as unsigned, from 0 to 65535.
		int length = ByteUtil.bytesToShort((byte) high, (byte) low) & 0xFFFF;
		byte b[] = new byte[length];
		readFully(in, b);
		return b;
	}

	/**
	 * This loops because a single read may return fewer bytes than requested.
	 */
	private static void readFully(InputStream in, byte b[]) throws IOException {
		int off = 0;
		while (off < b.length) {
			int n = in.read(b, off, b.length - off);
			if (n < 0) {
				throw new EOFException();
			}
			off += n;
		}
	}

	protected byte readByte(InputStream in) throws IOException {
		// At end of stream this returns -1, the same as a data byte of 0xFF.
		byte retVal = (byte) in.read();
		return retVal;
	}

	protected String readString(InputStream in) throws IOException {
		byte b[] = readBytes(in);
		// Decoded with UTF-8, matching the encoding.
		return new String(b, "UTF-8");
	}

	protected int readInt(InputStream in) throws IOException {
		byte b[] = new byte[4];
		readFully(in, b);
		int v = ByteUtil.bytesToInt(b);
		return v;
	}

	protected byte[] emptyMessage() {
		int bytes = 3;
		byte result[] = new byte[bytes];
		result[0] = (byte) -1;
		byte[] cap = ByteUtil.shortToBytes((short) 0x00);
		System.arraycopy(cap, 0, result, 1, 2);
		return result;
	}

	protected void pause() {
		try {
			Thread.sleep(5);
		} catch (Exception e) {
		}
	}

}
