package stubs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds a payload of the game's binary protocol: little-endian ints, zero-padded fixed-width strings.
 */
public final class LeWriter {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public LeWriter putInt(int v) {
		for (int i = 0; i < 4; i++)
			out.write(v >>> (8 * i));
		return this;
	}

	public LeWriter putShort(int v) {
		out.write(v);
		out.write(v >>> 8);
		return this;
	}

	public LeWriter putByte(int v) {
		out.write(v);
		return this;
	}

	/** The UTF-8 text cut or zero-padded to width bytes. */
	public LeWriter putString(String s, int width) {
		byte[] b = new byte[width];
		byte[] text = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		System.arraycopy(text, 0, b, 0, Math.min(width, text.length));
		out.write(b, 0, width);
		return this;
	}

	public LeWriter putBytes(byte[] b) {
		out.write(b, 0, b.length);
		return this;
	}

	public byte[] bytes() {
		return out.toByteArray();
	}
}
