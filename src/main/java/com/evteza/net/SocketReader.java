/*
 * Reads whatever is available from the channel, up to 4 KB per call, and posts a copy of those
 * bytes to NetSelector's message queue. It returns false on end of stream (a read of -1) or on any
 * exception, and true otherwise, including when no bytes were available. Each posted chunk is just
 * the bytes one read returned, so a single protocol message may arrive split across several
 * chunks.
 */
package com.evteza.net;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 *  socket 读取器
 */
public final class SocketReader {
	
	private SocketChannel channel = null;
	
	public final boolean read(){

		try{
			ByteBuffer buf = ByteBuffer.allocateDirect(4*1024);
			int readbytes  = channel.read(buf);
			if(readbytes>0){
				buf.flip();
				byte[] readval = new byte[buf.limit()];
				buf.get(readval);
				NetSelector.getInstance().enqueueMessage(readval);
				buf.clear();
				buf.flip();
			}else if(readbytes<0){
				return false;
			}
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	public final boolean setChannel(SocketChannel channel){
		this.channel = channel;
		return true;
	}
}
