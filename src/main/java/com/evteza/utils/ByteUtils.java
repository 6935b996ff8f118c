/*
 * Static helpers with no state. Every multi-byte conversion takes the same order flag, so the
 * writer and the reader must agree on it.
 */
package com.evteza.utils;

import java.io.UnsupportedEncodingException;

/**
 * Integer and string conversions of the binary protocol. The order argument 2 means little-endian (low byte
 * first), as BinaryReader.readLong reads it; any other value means big-endian.
 */
public final class ByteUtils {

	public static byte[] int2Bytes(int value, int order) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++)
			b[order == 2 ? i : 3 - i] = (byte) (value >>> (8 * i));
		return b;
	}

	public static byte[] short2Bytes(short value, int order) {
		byte[] b = new byte[2];
		for (int i = 0; i < 2; i++)
			b[order == 2 ? i : 1 - i] = (byte) (value >>> (8 * i));
		return b;
	}

	public static int bytes2Int(byte[] b, int offset, int len, int order) {
		int value = 0;
		for (int i = 0; i < len; i++)
			value |= (b[offset + (order == 2 ? i : len - 1 - i)] & 0xFF) << (8 * i);
		return value;
	}

	public static short bytes2Short(byte[] b, int offset, int len, int order) {
		// Keeps only the low 16 bits of the combined value.
		return (short) bytes2Int(b, offset, len, order);
	}

	public static byte[] str2UTF8Bytes(String s) {
		if (s == null)
			return null;
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Reached only if UTF-8 were unsupported, which Java requires it never is; the
			// platform default charset is then used.
			return s.getBytes();
		}
	}
}
