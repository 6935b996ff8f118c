/*
 * Runs the end-of-round overlay as two states: 1 drives bettingState and 2 drives spinState with
 * the gold just won. setState does the entry work, while update and draw forward to the active
 * state's object; state 0, the initial value, does nothing. handleAction advances only on
 * confirmation: from 1 it enters 2, and from 2 it stops spinState and returns the roulette
 * controller to STATE_ADD_GOLD.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.util.TagLog;

public final class SlotStateManager {
	private SlotActivity activity;
	private int state;
	private BettingState bettingState;
	private SpinState spinState;

	public SlotStateManager(SlotActivity activity) {
		TagLog.logInfo("slot", "-- SlotStateEnd");
		if(activity != null && !activity.finishing) {
			this.activity = activity;
			this.bettingState = new BettingState(activity);
			this.spinState = new SpinState(activity);
		}

	}

	public final void update() {
		switch (this.state) {
			case 1:
				this.bettingState.update();
				break;
			case 2:
				this.spinState.update();
		}

	}

	public final void setState(int state) {
		switch (state) {
			case 1:
				this.bettingState.start();
				break;
			case 2:
				this.bettingState.stop();
				int winGold = this.activity.getRouletteController().getResultPanel().getWinGold();
				this.spinState.start(winGold);
				// Wins above 2,000,000 are also broadcast through BigWinBroadcaster, with a second
				// argument of 100.
				if (winGold > 2000000) {
					com.evteza.service.task.BigWinBroadcaster.getInstance().broadcast(winGold, 100);
				}
		}

		this.state = state;
	}

	public final void draw(Canvas canvas, Paint paint) {
		// The whole canvas is filled with one ARGB colour before the active state draws over it.
		canvas.drawColor(2130706432);
		switch (this.state) {
			case 1:
				this.bettingState.draw(canvas, paint);
				break;
			case 2:
				this.spinState.draw(canvas, paint);
		}

	}

	public final boolean handleAction(boolean confirmed) {
		switch (this.state) {
			case 1:
				if (confirmed) {
					this.setState(2);
					return true;
				}
				break;
			case 2:
				if (confirmed) {
					this.spinState.stop();
					this.activity.getRouletteController().setState(SlotState.STATE_ADD_GOLD);
					return true;
				}
		}

		return false;
	}
}
