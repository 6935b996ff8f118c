/*
 * Buffers outgoing bytes in memory and sends them when the selector reports the channel writable.
 * write appends to the buffer. flush attempts one channel write and keeps any unsent tail for the
 * next flush. init must run first because it creates the buffer, and reset empties it.
 */
package com.evteza.net;

import com.evteza.GoldenFlower.util.TagLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 *  socket写入器
 */
public final class SocketWriter {

	private SocketChannel channel = null;
	private ByteArrayOutputStream buffer = null;
	
	/**
	 * ByteArrayOutputStream.close has no effect, so the buffer remains usable after this reset.
	 */
	public final void reset(){
		try {
			buffer.reset();
			buffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final boolean init(SocketChannel channel){
		this.channel = channel;
		// 10 KB is only the initial capacity; the stream grows as more data is written.
		buffer = new ByteArrayOutputStream(10*1024);
		buffer.reset();
		return true;
	}
	
	public final boolean write(byte[] data){
		synchronized(buffer){
			try {
				buffer.write(data);
				buffer.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Example: with 100 bytes pending, a write of 60 keeps bytes 60 through 99, so 40 remain. A
	 * full write of 100, or an empty buffer, falls through to the reset. A write of 0 keeps all
	 * 100 bytes, and a negative count returns false.
	 */
	public final boolean flush(){
		int bufSize = 0;

		try{
			synchronized(buffer){
				bufSize = buffer.size();
				byte[] btarray = buffer.toByteArray();
				ByteBuffer buf = ByteBuffer.allocateDirect(bufSize);
				buf.put(btarray);
				buf.flip();
				int i =channel.write(buf);
				if(i>0){
					int arrleg = bufSize-i;
					if (arrleg > 0) {
						// keep the unsent remainder for the next flush
						byte[] rek = new byte[arrleg];
						try {
							System.arraycopy(btarray, i, rek, 0, arrleg);
						}catch(IndexOutOfBoundsException e){
							TagLog.logInfo("SOCKET", "数组拷贝越界3处！");
						}
						buffer.reset();
						buffer.write(rek);
						buffer.flush();
						return true;
					}
				}else if(i<0){
					return false;
				}else if(bufSize>0){
					// socket accepted nothing this time; keep all pending bytes for the next flush
					return true;
				}
				buf.clear();
				buffer.reset();
				buffer.flush();
			}

		}catch(IOException e){
			return false;
		}

		return true;
	}
	
	public final int pendingSize(){
		synchronized(buffer){
			return buffer.size();
		}
	}
}
