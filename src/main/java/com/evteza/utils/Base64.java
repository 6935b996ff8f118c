/*
 * Wraps Android's codec. NO_WRAP keeps the encoded output on one line, and decoding uses the
 * DEFAULT flags. Malformed input makes Android's decoder throw IllegalArgumentException.
 */
package com.evteza.utils;

/**
 * Standard Base64 (RFC 4648 alphabet, padded, no line breaks), as the invite link and the chat's voice data
 * carry it.
 */
public final class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
