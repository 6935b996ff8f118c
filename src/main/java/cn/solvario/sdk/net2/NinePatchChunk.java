/*
 * Parses the serialized nine-patch chunk carried by a decoded Bitmap into padding, stretch divs
 * and colours. deserialize reads the fields one after another in native byte order, and the two
 * helpers check the div counts and fill the arrays.
 */
package cn.solvario.sdk.net2;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NinePatchChunk {
	public Rect padding = new Rect();
	public int xDivs[];
	public int yDivs[];
	public int colors[];

	public static NinePatchChunk deserialize(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());

		byte wasDeserialized = buffer.get();
		// A zero flag byte gives null, and callers that go straight to chunk.padding must handle
		// that.
		if (wasDeserialized == 0)
			return null;
		NinePatchChunk chunk = new NinePatchChunk();
		// The three counts come before any arrays, so every array is sized before its contents are
		// read.
		chunk.xDivs = new int[buffer.get()];
		chunk.yDivs = new int[buffer.get()];
		chunk.colors = new int[buffer.get()];

		checkDivCount(chunk.xDivs.length);
		checkDivCount(chunk.yDivs.length);

		// skip 8 bytes
		buffer.getInt();
		buffer.getInt();

		// Padding is stored as left, right, top, bottom, which is not the Rect constructor's
		// order, so each field is set by name.
		chunk.padding.left = buffer.getInt();
		chunk.padding.right = buffer.getInt();
		chunk.padding.top = buffer.getInt();
		chunk.padding.bottom = buffer.getInt();

		// skip 4 bytes
		buffer.getInt();

		readIntArray(chunk.xDivs, buffer);
		readIntArray(chunk.yDivs, buffer);
		readIntArray(chunk.colors, buffer);

		return chunk;
	}

	/**
	 * Div arrays hold start/end pairs, so a count of zero or an odd count such as 3 throws.
	 */
	private static void checkDivCount(int length) {
		if (length == 0 || (length & 0x01) != 0)
			throw new RuntimeException("invalid nine-patch: " + length);
	}

	private static void readIntArray(int[] data, ByteBuffer buffer) {
		for (int i = 0, n = data.length; i < n; ++i)
			data[i] = buffer.getInt();
	}
}
