/*
 * Runs the network event loop on its own thread. Each pass sleeps about 100 ms and waits up to 100
 * ms in select. For every ready key it finishes a pending connect, reads, then flushes writes on
 * the matching NetConnection. Raw data chunks and the "open"/"close" markers collect in
 * messageQueue, and at the end of each pass they are moved in order to TaskThread. init must
 * precede register and startThread, since it creates the selector, the connection map and the
 * queue.
 */
package com.evteza.net;

import java.io.IOException;
import java.net.Socket;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class NetSelector implements Runnable {
	
	private static NetSelector instance = null;
	
	private Selector selector = null;  // 选择器
	
	private boolean stopped = false;   // 是否停止
	/**
	 * Maps each connection's Socket to its NetConnection; the event loop ignores keys whose socket
	 * is not in this map.
	 */
	private Map connections = null;    // 所有的网络连接
	/**
	 * Stores read data and "open"/"close" markers from the reader, the connections and the loop
	 * itself until the end of the current pass.
	 */
	private MessageQueue messageQueue = null; // 消息队列
	
	public synchronized static NetSelector getInstance(){
		if(instance==null){
			instance = new NetSelector();
		}
		return instance;
	}
	
	/**
	 *  添加一个消息
	 */
	public final synchronized void enqueueMessage(byte[]msg){
		synchronized(messageQueue){
			messageQueue.enqueue(msg);
		}
	}
	
	/**
	 * 初始化
	 */
	public final boolean init(){
		try{
			stopped  = false;    // 是否停止
			messageQueue = new MessageQueue();
			//socket连接Map
			connections = new HashMap();
			messageQueue.init();
			selector = Selector.open();
			return true;
		}catch(IOException e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 *  添加一个Connection
	 */
	public final boolean register(NetConnection conn){
		synchronized(connections){
			Socket s = conn.socket();
			SocketChannel c = s.getChannel();
			try {
				c.register(selector, SelectionKey.OP_CONNECT| SelectionKey.OP_READ|SelectionKey.OP_WRITE);
				connections.put(s,conn);
			} catch (ClosedChannelException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	/**
	 *  删除一个Connection
	 */
	public final boolean unregister(NetConnection conn){
		synchronized(connections){
			Socket s = conn.socket();
			connections.remove(s);
		}
		return false;
	}
	
	public final void startThread(){
		stopped = false;
		// The thread runs the singleton instance, so init must already have been called on it.
		Thread thds = new Thread(instance,"webnet netsel thread!");
		thds.start();
	}
	
	/**
	 * After setting the flag, waits one second so the loop, which sleeps and selects for about 100
	 * ms each, sees it before the selector is closed beneath it.
	 */
	public final void stop(){
		stopped = true;
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		try {
			selector.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		connections.clear();
		messageQueue.clear();
	}
	
	@Override
	public final void run() {
		while(!stopped){
			try{
				Thread.sleep(100);
			}catch(InterruptedException e){
				e.printStackTrace();
				// On interrupt, stop sets the flag; the current pass still finishes, then the loop
				// exits.
				stop();
			}
			int nres = 0;
			try {
				// Returns how many keys became ready; 0 after the 100 ms timeout means there is
				// nothing to handle this pass.
				nres = selector.select(100);
			} catch (Exception e) {
				e.printStackTrace();
				stop();
				break;
			}
			if(0!=nres){
				Iterator iter = selector.selectedKeys().iterator();
				while(iter.hasNext()){
					SelectionKey key = (SelectionKey)iter.next();
					// A handled key leaves the selected set, so its next readiness counts again.
					iter.remove();
					if(key.isValid()){
						synchronized(connections){
							SocketChannel channel =(SocketChannel) key.channel();
							Socket socket = channel.socket();
							//如果在connections 对象中
							if(connections.containsKey(socket)){
								NetConnection conn = (NetConnection)connections.get(socket);
								try{
									//socket 处于可连接状态
									if(key.isConnectable()&&channel.isConnectionPending()){

											try {
												channel.finishConnect();
												byte[] msg = "open".getBytes();
												enqueueMessage(msg);
											}catch(IOException e){
												e.printStackTrace();
												byte[] cmsg = "close".getBytes();
												enqueueMessage(cmsg);
												conn.disconnect();
												connections.remove(socket);
												continue;
											}

									}

									// Set when the read path has already closed the connection, so
									// the write step is skipped for this key.
									boolean llret = false;

									if (key.isReadable()) {
										if(!conn.canRead()){
											byte[] omsg = "close".getBytes();
											enqueueMessage(omsg);
											conn.disconnect();
											llret = true;
										}
									}

									if (llret == false) {
										if (key.isWritable()) {
											// canWrite is false when a flush fails, or when the
											// connection is closed and nothing is left to send.
											if(!conn.canWrite()){
												byte [] ocmsg = "close".getBytes();
												enqueueMessage(ocmsg);
												conn.disconnect();
											}
										}
									}
								}catch(CancelledKeyException e){

								}catch(Exception e){

								}
							}
						}
					}
				}
				
			}
			//处理消息队列
			synchronized(messageQueue){
				while(true){
					byte[] msg = messageQueue.poll();
					if(msg==null) break;
					TaskThread.getInstance().addTask(msg);
				}
			}
		}
	}

}
