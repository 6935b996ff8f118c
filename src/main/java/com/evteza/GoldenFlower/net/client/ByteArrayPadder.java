/*
 * Copies src into the front of a new zero-filled array of length capacity; a null src, or one
 * longer than capacity, makes arraycopy throw.
 */
package com.evteza.GoldenFlower.net.client;

public final class ByteArrayPadder {
	public static byte[] padBytes(int capacity, byte[] src) {
		byte[] desBytes = new byte[capacity];
		System.arraycopy(src, 0, desBytes, 0, src.length);
		return desBytes;
	}
}
