/*
 * Decodes a serialized nine-patch chunk into stretch divisions, region colors and padding. decode
 * reads the bytes in the platform's native byte order. It returns null when the first byte is 0
 * and throws when either division count is zero or odd.
 */
package cn.solvario.sdk;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NinePatchChunk {
    public int[] xDivs, yDivs, colors;
    public Rect padding;

    public NinePatchChunk() {
        padding = new Rect();
    }

    public static NinePatchChunk decode(byte[] chunk) {
       ByteBuffer buffer =  ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());

       byte wasDeserialized = buffer.get();

       if (wasDeserialized == 0)
         return null;

       NinePatchChunk nativePatch = new NinePatchChunk();

       // The three counts are single signed bytes. A value above 127 reads as negative and makes
       // the array allocation throw.
       nativePatch.xDivs = new int[buffer.get()];
       nativePatch.yDivs = new int[buffer.get()];
       nativePatch.colors = new int[buffer.get()];

       checkDivCount(nativePatch.xDivs.length);
       checkDivCount(nativePatch.yDivs.length);

       // skip 8 bytes
       buffer.getInt();
       buffer.getInt();

       nativePatch.padding.left = buffer.getInt();
       nativePatch.padding.right = buffer.getInt();
       nativePatch.padding.top = buffer.getInt();
       nativePatch.padding.bottom = buffer.getInt();

       // skip 4 bytes
       buffer.getInt();

       // Divisions and then colors are read after the header, one 4-byte int each. A chunk that is
       // too short makes getInt throw BufferUnderflowException.
       readInts(nativePatch.xDivs, buffer);
       readInts(nativePatch.yDivs, buffer);
       readInts(nativePatch.colors, buffer);

       return nativePatch;
    }

    private static void checkDivCount(int length) {
         if (length == 0 || (length & 0x01) != 0) {
             throw new RuntimeException("invalid nine-patch: " + length);
         }
    }

    private static void readInts(int[] array, ByteBuffer buffer) {
         for (int i = 0, n = array.length; i < n; i++) {
             array[i] = buffer.getInt();
         }
    }
}
