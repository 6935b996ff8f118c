/*
 * encode XORs each UTF-8 byte with the key byte at the same position modulo the key length, then
 * writes Base64. XORing twice restores the bytes, so decode reverses encode. A null input throws
 * in both methods.
 */
package cn.solvario.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The text encoding of the SDK server's request and reply bodies: the UTF-8 bytes, each XORed
 * with a fixed key, as one line of Base64. It is symmetric; the server uses the same class.
 */
public class Encrypt {
	private static final byte[] KEY = "cmge-sdk".getBytes(StandardCharsets.US_ASCII);

	private static byte[] xor(byte[] data) {
		// Changes the array in place and returns it; byte i of the data uses key byte i %
		// KEY.length.
		for (int i = 0; i < data.length; i++)
			data[i] ^= KEY[i % KEY.length];
		return data;
	}

	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** The decoded text, or null when the input is not an encoded text. */
	public static String decode(String text) {
		try {
			// Surrounding whitespace, such as a trailing newline, is trimmed first; malformed
			// Base64 gives null.
			return new String(xor(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
