package stubs;

import java.nio.charset.StandardCharsets;

/**
 * Reads a payload of the game's binary protocol: little-endian ints, zero-padded fixed-width strings.
 */
public final class LeReader {
	private final byte[] b;
	private int pos;

	public LeReader(byte[] payload) {
		b = payload;
	}

	public int getInt() {
		int v = 0;
		for (int i = 0; i < 4; i++)
			v |= (b[pos++] & 0xFF) << (8 * i);
		return v;
	}

	public short getShort() {
		int v = (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8;
		pos += 2;
		return (short) v;
	}

	public byte getByte() {
		return b[pos++];
	}

	/** A fixed-width field: the text up to its first zero byte. */
	public String getString(int width) {
		int end = pos;
		while (end < pos + width && b[end] != 0)
			end++;
		String s = new String(b, pos, end - pos, StandardCharsets.UTF_8);
		pos += width;
		return s;
	}

	public int remaining() {
		return b.length - pos;
	}
}
