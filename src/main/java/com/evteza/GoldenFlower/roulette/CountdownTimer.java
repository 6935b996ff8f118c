package com.evteza.GoldenFlower.roulette;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Daemon timer that runs the spin timeout check once per second, starting one second after creation.
 */
public final class CountdownTimer {	
	RouletteActivity activity;	
	private Timer timer;
	private TimerTask task;

	public CountdownTimer(RouletteActivity paramActivity) {
		if( paramActivity != null && !paramActivity.finishing){
			this.activity = paramActivity;
			this.timer = new Timer(true);
			this.task = new CountdownTask(this);		
			if ((this.timer != null) && (this.task != null)) {
				this.timer.schedule(this.task, 1000L, 1000L);
			}
		}
	}

	/**
	 * Cancels both the task and the timer thread; calling it again has no effect.
	 */
	public final void stop() {
		if (this.task != null) {
			this.task.cancel();
		}
		if (this.timer != null) {
			this.timer.cancel();
		}
	}


}
