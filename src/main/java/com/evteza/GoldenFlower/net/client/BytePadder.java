/*
 * Returns a new zero-filled array of length capacity with src copied to its front; a null src
 * leaves all capacity bytes at zero, and a src longer than capacity makes arraycopy throw.
 */
package com.evteza.GoldenFlower.net.client;

public final class BytePadder {
	public static byte[] padBytes(int capacity, byte[] src) {
		byte[] desBytes = new byte[capacity];
		if (src != null) {
			System.arraycopy(src, 0, desBytes, 0, src.length);
		}
		return desBytes;
	}
}
