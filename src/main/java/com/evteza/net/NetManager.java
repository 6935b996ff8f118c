/*
 * Starts and stops the networking pair of TaskThread and NetSelector through a static state
 * counter: 0 is not initialized, 1 is initialized, and 2 is running. init moves 0 to 1, start
 * moves 1 to 2, and stop moves 2 back to 0, so the calls must come in that order. netState records
 * the most recent call even when the counter did not change.
 */
package com.evteza.net;

public final class NetManager {
	
	private static NetManager instance = null;
	private static int state = 0;
	private NetState netState = NetState.UNINITED;// 网络状态
	
	public synchronized static NetManager getInstance(){
		if(instance==null){
			instance = new NetManager();
		}
		return instance;
	}
	
	public static boolean isStarted(){
		if(state==2){
			return true;
		}
		return false;
	}
	
	/**
	 *  初始化
	 */
	public final boolean init(){
		// Only acts from state 0; calling init again while initialized or running leaves both
		// threads as they are.
		if(state==0){
			//初始化Task 队列
			TaskThread.getInstance().init();
			NetSelector.getInstance().init();
			state = 1;
		}
		netState = NetState.INITED;
		return true;
	}
	
	/**
	 *  停止服务，清理资源
	 */
	public final void stop(){
		// Only a running pair is stopped; stopping the selector first ends reads before the task
		// queue is cleared.
		if(2==state){
			NetSelector.getInstance().stop();
			TaskThread.getInstance().stop();
			state = 0;
		}
		netState =NetState.STOPED;
	}
	
	
	/**
	 *  启动服务
	 */
	public final void start(){
		// From state 0, start does nothing to the threads; init must come first.
		if(1==state){
			TaskThread.getInstance().startThread();
			NetSelector.getInstance().startThread();
			state = 2;
		}
		netState = NetState.STARTED;
	}

}
