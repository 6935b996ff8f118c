/*
 * Builds and unpacks a simple binary message frame: an 8-byte magic, a one-byte compression flag,
 * a 4-byte big-endian body length, then the body. It also offers gzip helpers for the body.
 */
package com.evteza.GoldenFlower.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class Codec {
	public static byte[] magic = "ZJH.demo".getBytes();

	public static int readIntAt(byte[] buf, int offset){
		// Reads big-endian, so bytes 00 00 01 02 give 258. On a frame, offset 9 reads back the
		// length field.
		return ((((int)buf[offset+0]) & 0xFF) << 24) |	((((int)buf[offset+1]) & 0xFF) << 16) |	((((int)buf[offset+2]) & 0xFF) << 8) |	((((int)buf[offset+3]) & 0xFF) << 0);
	}
	
	/**
	 * Drains the stream in 256-byte chunks and closes it before returning.
	 */
	public static byte[] readAll(InputStream in) throws IOException{
		ByteArrayOutputStream bw = new ByteArrayOutputStream(256);
		byte[] buf = new byte[256];
		for(int n; (n = in.read(buf))!=-1; ){
			bw.write(buf, 0, n);
		}
		in.close();
		return bw.toByteArray();
	}
	
	// gzip-compresses buf
	public static byte[] gzip(byte[] buf) throws IOException{
		int length = buf.length;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gos = new GZIPOutputStream(bos);
		
		gos.write(buf, 0, length);
		gos.flush();
		gos.close();
		
		return bos.toByteArray();
	}
	
	/**
	 * Decompresses only buf[offset, offset+length), for example a frame body starting at 13.
	 */
	public static byte[] gunzip(byte[] buf, int offset, int length) throws IOException{
		ByteArrayInputStream bis = new ByteArrayInputStream(buf,offset,length);
		GZIPInputStream gis = new GZIPInputStream(bis);
		byte[] ret = readAll(gis);
		gis.close();
		return ret;
	}
	
	/*
	 * Magic + CompressType + length + msg
	 * 8   		1		4			*/
	public static byte[] frame(byte[] buf, boolean compress) throws IOException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		bos.write(magic);
		// The flag only sets this byte, and buf is written unchanged either way.
		if(compress){
			bos.write(1);
		}else{
			bos.write(0);
		}
		
		// The length counts the body only, so a 100-byte body yields a 113-byte frame.
		int length = buf.length;
		bos.write(new byte[]{
			(byte)((length >> 24) & 0xff)
			,(byte)((length >> 16) & 0xff)
			,(byte)((length >> 8) & 0xff)
			,(byte)(length & 0xff)
		});
		bos.write(buf);
		
		return bos.toByteArray();
	}
}
