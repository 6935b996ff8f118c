/*
 * Copies a stream into a byte array one byte at a time until end of stream, and leaves the stream
 * open.
 */
package com.evteza.GoldenFlower.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
	public static byte[] readStream(InputStream is) throws IOException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		int b;
		while( (b=is.read()) != -1 ){
			bos.write(b);
		}
		
		return bos.toByteArray();
	}
}
