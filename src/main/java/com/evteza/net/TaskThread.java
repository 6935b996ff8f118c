/*
 * Consumes the messages NetSelector collects, on its own thread. Roughly every 100 ms it drains
 * its queue: the exact strings "open" and "close" become SocketMessageManager.onOpen and onClose,
 * and every other chunk goes to appendData in arrival order. init must run before addTask and
 * startThread because it creates the queue.
 */
package com.evteza.net;

import com.evteza.c.api.SocketMessageManager;

/**
 *  任务执行
 */
public final class TaskThread implements Runnable {
	
	private static TaskThread instance = null;
	
	private boolean stopped = false;
	private MessageQueue queue = null;
	
	public synchronized static TaskThread getInstance(){
		if(instance==null){
			instance = new TaskThread();
		}
		return instance;
	}
	
	/** 
	 *  添加任务
	 */
	public final void addTask(byte[]msg){
		synchronized(queue){
			queue.enqueue(msg);
		}
	}
	
	
	/**
	 *  启动本线程
	 */
	public final void startThread(){
		stopped = false;
		// The new thread runs the singleton, so init must already have set up its queue.
		Thread thds = new Thread(instance,"webnet task thread!");
		thds.start();
	}
	
	/**
	 *  停止线程
	 */
	public final void stop(){
		// After setting the flag, waits one second for the loop to notice, then drops any messages
		// still queued.
		stopped = true;
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		queue.clear();
	}
	
	
	/**
	 *  初始化任务线程
	 */
	public final boolean init(){
		stopped = false;
		queue = new MessageQueue();
		queue.init();
		stopped = false;
		return true;
	}
	
	@Override
	public final void run() {
		while(!stopped){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			synchronized(queue){
				while(true){
					byte[] msg = queue.poll();
					if(msg==null) break;
					// Decoded with the platform default charset, only to compare against the two
					// marker strings; data chunks are passed on as the original bytes.
					String strMsg = new String(msg);
					
					if(strMsg.equals("open")){
						SocketMessageManager.getInstance().onOpen();						
					}else if(strMsg.equals("close")){
						SocketMessageManager.getInstance().onClose();				
					}else{
						SocketMessageManager.getInstance().appendData(msg);
					}
				}
				
			}
		}		
	}
}
