/*
 * Plays a one-shot burst. start resets the frame and plays sound 6. update counts to 40 and then
 * hides the effect. draw scales, turns and fades the light through BettingState.drawLight.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zjh.cmge.R;

/**
 * A better hand after a roll: a light bursts over the cards, growing, turning and fading over 40
 * frames.
 */
public final class BigWinEffect {
	private SlotActivity activity;
	private Bitmap light;
	private Matrix matrix = new Matrix();
	private boolean visible;
	private int frame;

	public BigWinEffect(SlotActivity activity) {
		this.activity = activity;
		this.light = activity.loadBitmap(R.drawable.slot_win_rlight);
	}

	public final void start() {
		frame = 0;
		visible = true;
		activity.getSlotPlayer().play(6);
	}

	public final void update() {
		if (visible && ++frame >= 40) {
			visible = false;
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		if (visible) {
			// Alpha falls from 255 at frame 0 to 127 at frame 20; it is set back to 255 afterward
			// because the same paint is used for later drawing.
			paint.setAlpha((40 - frame) * 255 / 40);
			// The scale grows from 0.5 toward 1.5 while the angle advances 3 degrees per frame.
			BettingState.drawLight(light, matrix, 0.5F + frame / 40.0F, frame * 3, canvas, paint);
			paint.setAlpha(255);
		}
	}
}
