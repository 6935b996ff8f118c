/*
 * Gives a GameActivity a tick once per second on a daemon Timer that runs GameTimerTask. Nothing
 * is scheduled if the activity is null or already finished. cancel() stops both the task and the
 * timer.
 */
package com.evteza.GoldenFlower.game;

import java.util.Timer;
import java.util.TimerTask;

public final class GameTimer {
	GameActivity owner;
	private TimerTask timerTask;
	private Timer timer;
	
	public GameTimer(GameActivity owner) {
		if (owner != null && !owner.isFinished) {
			this.owner = owner;
			// A daemon timer thread does not keep the process alive. The first tick comes after
			// one second and later ticks come every second.
			this.timer = new Timer(true);
			this.timerTask = new GameTimerTask(this); 
			if (this.timer != null && this.timerTask != null) {
				this.timer.schedule(this.timerTask, 1000L, 1000L);
			}
		}
	}

	public final void cancel() {
		if (this.timerTask != null) {
			this.timerTask.cancel();
		}
		if (this.timer != null) {
			this.timer.cancel();
		}
	}
}
