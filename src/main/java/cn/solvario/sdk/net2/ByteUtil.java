/*
 * Converts shorts and ints to and from big-endian byte arrays, most significant byte first.
 */
package cn.solvario.sdk.net2;

/**
 * Big-endian conversions of the customer-service chat's frame fields.
 */
public class ByteUtil {
	public static byte[] shortToBytes(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static short bytesToShort(byte high, byte low) {
		// Masking with 0xff stops sign extension: the bytes 0x01 and 0xff give 0x01ff = 511, where
		// without the mask the low byte would widen to -1 and the result would be -1.
		return (short) (((high & 0xff) << 8) | (low & 0xff));
	}

	/**
	 * Reads only the first two bytes, so the array must hold at least two.
	 */
	public static short toShort(byte[] bytes) {
		return bytesToShort(bytes[0], bytes[1]);
	}

	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static int bytesToInt(byte[] b) {
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}
}
