/*
 * Animates the light behind the cards for a win. start resets step and angle. update grows step to
 * 6 and then turns the angle. draw renders the light through the shared drawLight helper and then
 * draws the card panel on top. BigWinEffect also uses drawLight.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.ScreenScaler;
import com.zjh.cmge.R;

/**
 * First step of a win: a light grows behind the three cards over 6 frames, then turns 3 degrees a
 * frame, until the player touches.
 */
public final class BettingState {
	private SlotActivity activity;
	private Bitmap light;
	private Matrix matrix = new Matrix();
	private boolean visible;
	private int step;
	private int angle;

	public BettingState(SlotActivity activity) {
		this.activity = activity;
		this.light = activity.loadBitmap(R.drawable.slot_win_rlight);
	}

	// Draws the light centred on the cards at the given scale and angle.
	static void drawLight(Bitmap light, Matrix matrix, float scale, int angle, Canvas canvas, Paint paint) {
		if (light != null) {
			float cx = ScreenScaler.toPixelX(400);
			float cy = ScreenScaler.toPixelY(215);
			matrix.setScale(scale, scale);
			// Scaling first and then translating by half the scaled size puts the bitmap's centre
			// on (cx, cy); the rotation pivots at that point, so the light spins in place.
			matrix.postTranslate(cx - light.getWidth() * scale / 2, cy - light.getHeight() * scale / 2);
			matrix.postRotate(angle, cx, cy);
			canvas.drawBitmap(light, matrix, paint);
		}
	}

	public final void start() {
		step = 0;
		angle = 0;
		visible = true;
		activity.getSlotPlayer().play(6);
	}

	public final void stop() {
		visible = false;
	}

	public final void update() {
		if (visible) {
			if (step < 6) {
				step++;
			} else {
				// The modulo keeps angle between 0 and 357, and one full turn takes 120 frames.
				angle = (angle + 3) % 360;
			}
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		if (visible) {
			// The scale runs from 0.5 at step 0 to 1.0 at step 6, and the cards are drawn after
			// the light so they cover it.
			drawLight(light, matrix, 0.5F + step / 12.0F, angle, canvas, paint);
			activity.getRouletteController().getBackground().draw(canvas, paint);
		}
	}
}
