/*
 * Timer task that, on each run, has the roulette controller's effects check for a timeout.
 */
package com.evteza.GoldenFlower.roulette;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {	

	final CountdownTimer owner;

	CountdownTask(CountdownTimer countdownTimer) {
		this.owner = countdownTimer;
	}

	public final void run() {
		// The run is skipped while the screen is finishing or while any link from activity to
		// controller to effects is null.
		if ((this.owner.activity != null) && (this.owner.activity.getController() != null)&& !owner.activity.finishing
				&& this.owner.activity.getController().getEffects() != null) {
			this.owner.activity.getController().getEffects().checkTimeout();
		}
	}

}
