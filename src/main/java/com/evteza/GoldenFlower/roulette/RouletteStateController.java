/*
 * Drives a three-stage win sequence. A numeric state selects which panel gets the update and draw
 * calls: the growing light, the wheel animation or the result panel. setState starts the chosen
 * panel before storing the state, and finishSpin moves from the light stage to the wheel or result
 * stage. State 0, the default, updates and draws nothing.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.util.TagLog;

public final class RouletteStateController {
	private RouletteActivity activity;
	private int state;
	private SlotWinLight slotState;
	private WheelAnimation wheelState;
	private ResultPanel resultState;

	public RouletteStateController(RouletteActivity activity) {
		TagLog.logInfo("roulette","-- RouletteStateEnd");
		// Panels are created only for a non-null activity that is not finishing; otherwise all
		// fields stay null.
		if( activity != null && !activity.finishing){
			this.activity = activity;
			this.slotState = new SlotWinLight(activity);
			this.wheelState = new WheelAnimation(activity);
			this.resultState = new ResultPanel(activity);
		}
	}

	public final void update() {
		switch (this.state) {
		case 1:
			this.slotState.update();
			break;
		case 2:
			this.wheelState.update();
			break;
		case 3:
			this.resultState.advance();
		}
	}

	/**
	 * The panel's start or prepare runs before the state changes, so it reads controller data at
	 * the moment of the switch. Values other than 1 to 3 only store the state.
	 */
	public final void setState(int state) {
		switch (state) {
		case 1:
			this.slotState.start();
			break;
		case 2:
			this.wheelState.start();
			break;
		case 3:
			this.resultState.prepare();
		}
		this.state = state;
	}

	public final void draw(Canvas paramCanvas, Paint paramPaint) {
		switch (this.state) {
		case 1:
			// State 1 first fills the canvas with a fixed colour behind the light.
			paramCanvas.drawColor(2130706432);
			this.slotState.draw(paramCanvas, paramPaint);
			break;
		case 2:
			this.wheelState.draw(paramCanvas, paramPaint);
			break;
		case 3:
			this.resultState.draw(paramCanvas, paramPaint);
			break;
		}
	}

	/**
	 * With true in state 1, it stops the light and moves to the wheel when the info panel reports
	 * free double, otherwise to the result panel, and returns true. With true in state 2, it
	 * finishes the wheel and returns false. Every other case does nothing and returns false.
	 */
	public final boolean finishSpin(boolean paramBoolean) {
		switch (this.state) {
		case 1:
			if (paramBoolean) {
				this.slotState.stop();
				if (this.activity.getController().getInfoPanel().isFreeDouble()) {
					setState(2);
					return true;
				}
				setState(3);
				return true;
			}
			break;
		case 2:
			if (paramBoolean)
				this.wheelState.finish();
			return false;
		}
		return false;
	}

}
