/*
 * Runnable that drives a timer loop sleeping 100 ms per pass. It calls onTick on every pass,
 * onTenthTick on every tenth pass and onMinute on every 600th, and subclasses override these
 * hooks. start, stop, pause and resume change shared flags under the object's lock, and the loop
 * checks those flags at the top of each pass.
 */
package com.evteza.GoldenFlower;

/**
 * 定时器线程，每隔0.1秒发出一次
 * 
 *
 */
public class TickThread implements Runnable {
	
	/**
	 * 线程名
	 */
	private String name;
	
	/**
	 * 线程
	 */
	private Thread thread;
	
	/**
	 * 线程是否运行
	 */
	private boolean running = false;
	
	/**
	 * 线程是否暂停
	 */
	private boolean paused = false;

	/**
	 * 时钟,每0.1秒加1
	 */
	private int tickCount = 0;	
	
	/**
	 * 构造函数
	 * 
	 * @param name 线程名
	 */
	public TickThread(String name) {
		this.name = name;
		thread = new Thread(this, name);
	}
	
	/**
	 * 线程是否运行
	 * 
	 * @return 是否线程运行
	 */
	private synchronized boolean isRunning() {
		return this.running;
	}
	
	/**
	 * 取得线程是否暂停
	 * 
	 * @return 线程是否暂停
	 */
	private synchronized boolean isPaused() {
		return this.paused;
	}
	
	/**
	 * 线程循环中调用
	 */
	public void onTick() {}
	
	/**
	 * 每隔1秒的调用，子类可重载
	 */
	public void onTenthTick() {}
	
	/**
	 * 每隔1分钟的调用，子类可重载
	 */
	public void onMinute() {
		// 每隔1分钟打印一条log
		CommonTool.logDebug(name + ">>1 minute !RUN!!");
	}
	
	/**
	 * start直接开始线程
	 */
	public final synchronized void start() {
		// 线程没有运行
		if(isRunning() == false) {
			running = true;
			thread.start();
		}
	}
	
	/**
	 * stop停止线程
	 */
	public final synchronized void stop() {
		// 线程在运行
		if(isRunning()) {
			// 线程是暂停状态时，则复原
			if(isPaused()) {
				paused = false;
				notifyAll();
			}
			running = false;
		}
	}
	
	/**
	 * pause暂停线程
	 */
	public final synchronized void pause() {
		// 线程不是暂停状态
		if(isPaused() == false) {
			paused = true;
		}
	}
	
	/**
	 * resume恢复线程运行
	 */
	public final synchronized void resume() {
		// 线程是暂停状态时，则复原
		if(isPaused()) {
			paused = false;
			notifyAll();
		}
	}
	
	/**
	 * 线程运行方法
	 */
	@Override
	public void run() {
		try {
			// 线程正在运行（Running）
			while(true) {
				synchronized(this) {
					if(isRunning()) {
						// 线程正在处于暂停状态，则等待
						if(isPaused()) {
							// A paused loop blocks here until resume or stop calls notifyAll.
							// After waking, it still sleeps and ticks once before the running flag
							// is checked again.
							wait();
						}
					} else {
						break;
					}
				}
				
				// 停顿0.1秒，然后执行tick
				Thread.sleep(100);
				tickCount++;
				
				// With 100 ms sleeps, tick 10 falls about one second in and tick 600 about one
				// minute in; tick 600 also triggers onTenthTick. Resetting the counter at 600
				// keeps it small.
				if(tickCount%10 == 0) {
				    onTenthTick();
				}
				
				if(tickCount%600 == 0) {
					onMinute();
					tickCount = 0;
				}
				
				onTick();
			}
			
		} catch (InterruptedException e) {
			// 终止时设为非运行状态
			e.printStackTrace();
			running = false;
		}

		CommonTool.logDebug(name + ">>STOP!!");
	}
}
