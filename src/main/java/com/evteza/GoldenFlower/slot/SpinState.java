/*
 * Counts a win upward. start stores the amount and resets the frame. update advances to frame 40
 * and plays sound 8 once when it arrives. draw shows win scaled by frame / 40.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Second step of a win: the gold won counts up over 40 frames, then the coin sound plays.
 */
public final class SpinState {
	private SlotActivity activity;
	private int win;
	private int frame;
	private boolean visible;

	public SpinState(SlotActivity activity) {
		this.activity = activity;
	}

	public final void start(int win) {
		this.win = win;
		this.frame = 0;
		this.visible = true;
	}

	public final void stop() {
		visible = false;
	}

	public final void update() {
		// The frame < 40 test stops the counter at 40, so the sound never repeats until start runs
		// again.
		if (visible && frame < 40 && ++frame == 40) {
			activity.getSlotPlayer().play(8);
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		if (visible) {
			// The long cast keeps win * frame from overflowing int; a win of 1000 at frame 10
			// shows 250.
			activity.getRouletteController().getNumberDrawer().drawMoneyNumber((int) ((long) win * frame / 40), canvas, paint);
		}
	}
}
