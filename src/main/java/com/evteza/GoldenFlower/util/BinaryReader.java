/*
 * Reads numbers, strings and byte blocks in order from one byte array, and each read moves a
 * shared position cursor past the bytes it consumed. Short and int decoding go to ByteUtils with
 * the byteOrder of 2 set in the constructor, while readLong decodes by itself.
 */
package com.evteza.GoldenFlower.util;

import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;

public final class BinaryReader {
    byte[] buffer;
    int position;
    int byteOrder;

    public BinaryReader(byte[] b) {
        this.buffer = b;
        this.byteOrder = 2;
    }

    /**
     * Copies the string's default-charset bytes into a zero-filled 33-byte array, so the tail
     * stays zero. A string longer than 33 bytes makes arraycopy throw.
     */
    public static byte[] toFixedBytes(String s) {
        byte[] by = new byte[33];
        byte[] sb = s.getBytes();
        System.arraycopy(sb, 0, by, 0, sb.length);
        return by;
    }

    public final void seekToDataStart() {
        position = 32;
    }

    /**
     * Returns null rather than an empty array when len is zero or negative.
     */
    public final Integer[] readIntArray(int len) {
        Integer[] ia;
        if (len > 0) {
            ia = new Integer[len];
            for (int i = 0, m = ia.length; i < m; i++) {
                ia[i] = readInt();
            }
        } else {
            ia = null;
        }

        return ia;
    }

    public final byte readByte() {
        return buffer[position++];
    }

    /**
     * Stops collecting at the first zero byte but still advances by the full len. With len 4 over
     * 'a','b',0,'c' it returns "ab" and moves 4.
     */
    public final String readString(int len) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        for (int i = position, m = position + len; i < m; i++) {
            if (buffer[i] != 0) {
                bos.write(buffer[i]);
            } else {
                break;
            }
        }

        position += len;
        return new String(bos.toByteArray());
    }

    public final short readShort() {
        short result = ByteUtils.bytes2Short(buffer, position, 2, byteOrder);
        position += 2;
        return result;
    }

    public final byte[] readBytes(int len) {
        byte[] result = new byte[len];
        System.arraycopy(buffer, position, result, 0, len);
        position += len;
        return result;
    }

    public final int readInt() {
        int result = ByteUtils.bytes2Int(buffer, position, 4, byteOrder);
        position += 4;
        return result;
    }

    public final long readLong() {
        long ret = 0;      
		int len = 8, start = position;
		int order = byteOrder;
		
        for (int i = 0; i < len; i++) {
			int m = (len - 1 - i) * 8;
			// With byteOrder 2, byte i goes to bits i*8, so the first byte is the least
			// significant. Any other order puts the first byte in the top bits.
			if(order==2) {
				m = (i * 8);
			}

			// Masking with 0xFF keeps a negative byte from sign-extending into the higher bits.
			ret += (((long)buffer[i+start] & 0xFF) << m);
		}
		
		position += 8;
        return ret;
    }
}
