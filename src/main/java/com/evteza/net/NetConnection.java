/*
 * Wraps one non-blocking TCP connection, pairing a SocketChannel with a SocketReader for incoming
 * bytes and a SocketWriter that buffers outgoing ones. connect opens the channel, builds the
 * reader and writer, and registers with NetSelector. The selector thread then calls canRead and
 * canWrite whenever the channel is ready. send only appends to the writer's buffer. closeChannel
 * closes the socket, posts a "close" marker to NetSelector's queue, and removes the connection
 * from the selector's map.
 */
package com.evteza.net;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.util.TagLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;

/**
 *  网络连接
 */
public final class NetConnection {
	
	/**
	 * Once set, canRead succeeds without reading and canWrite returns false after the pending
	 * bytes are gone, which makes the selector tear the connection down.
	 */
	private boolean closed = false;
	private SocketChannel channel = null;
	private SocketReader reader = null;
	private SocketWriter writer = null;
	
	/**
	 *  关闭连接
	 */
	public final void  closeChannel(){
		try{
			synchronized(this){
			if(channel!=null){
			 channel.socket().close();
			 channel.close();
			}
			writer.reset();
			closed = true;	
			}
			//发送关闭响应
			byte[] msg = "close".getBytes();
			NetSelector.getInstance().enqueueMessage(msg);
			//注销
			NetSelector.getInstance().unregister(this);
			
		}catch(Exception e){
		    TagLog.logError("CNet", "关闭连接出错", e);
		}
	}
	
	/**
	 *  连接到服务器
	 */
	public synchronized final boolean connect(String ip, int port) {
		try{
            closed = false;
            channel = SocketChannel.open();
            // In non-blocking mode, connect below returns at once; NetSelector completes the
            // handshake with finishConnect when OP_CONNECT fires.
            channel.configureBlocking(false);
            channel.socket().setReuseAddress(true);
            // A linger time of 0 makes close reset the connection and discard unsent data instead
            // of waiting for it to drain.
            channel.socket().setSoLinger(true, 0);
            InetSocketAddress socketAddress = new InetSocketAddress(ip, port);
            CommonTool.logDebug("Socket IP : " + socketAddress.getAddress());
            channel.connect(socketAddress);
            reader = new SocketReader();
            reader.setChannel(channel);
            writer = new SocketWriter();
            writer.init(channel);
            // Registration comes last, so the selector never sees this connection before its
            // reader and writer exist.
            NetSelector.getInstance().register(this);
		}catch(IOException e){
			e.printStackTrace();
			// If open() itself failed, writer and channel may be null here, so each is checked
			// before it is cleaned up.
			try {
				if (writer != null) {
					writer.reset();
				}
				if (channel != null) {
					channel.socket().close();
					channel.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return false;
		}
	    return true;
	}
	
	
	/**
	 *  发送数据
	 */
	public synchronized final boolean send(byte[]data){
		// Only buffers data; the bytes reach the socket on a later canWrite. connect must have
		// succeeded first, or writer is still null.
		return writer.write(data);
	}
	
	/**
	 *  获取socket
	 */
	public final Socket socket(){
		return channel.socket();
	}
	
	public final boolean isConnected(){
		if(channel==null) return false;
		return channel.isConnected();
	}
	
	/**
	 *  是否可以读
	 */
	public synchronized final boolean canRead(){
		// After close, reports success without touching the channel, so the selector does not post
		// a second "close" from the read path.
		if (closed == true) {
			return true;
		}
		return reader.read();
	}
	
	/**
	 *  是否可以写
	 */
	public synchronized final boolean canWrite(){
		// Pending output is flushed first; with nothing pending, an open connection reports true
		// and a closed one false.
		if (writer.pendingSize() >0) {
			boolean bResult = writer.flush();
			return bResult;
		} else {
			if (!closed) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 *  断开
	 */
	public final void disconnect(){
		closeChannel();
	}

}
