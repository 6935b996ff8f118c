/*
 * Shows the first stage of a win. A light image grows from half to full size behind the result
 * image, plus a multiplier badge in extra mode, then spins slowly in place until stop is called.
 * start loads the images and resets the growth, update advances the light's matrix one frame, and
 * draw paints the light first and then the results.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.ScreenScaler;
import com.zjh.cmge.R;

public final class SlotWinLight {	
	private RouletteActivity activity;
	private Bitmap lightBitmap;
	private Bitmap baseBitmap;
	private Bitmap extraBitmap;
	private Matrix matrix;
	private boolean visible;
	private boolean hasExtra;
	private int phase;
	private int scaleStep;
	private int rotation;

	public SlotWinLight(RouletteActivity activity) {
		this.activity = activity;
		this.matrix = new Matrix();
		this.lightBitmap = activity.loadBitmap(R.drawable.slot_win_rlight);
		this.visible = false;
	}

	private void updateMatrix() {
		this.matrix.reset();
		// scale runs from 0.5 at scaleStep 0 to 1.0 at scaleStep 6. The translation shifts the
		// image by (1 − scale) × 210 design units on each axis, so scale 0.75 gives (242, 82) and
		// the image grows out from a fixed point rather than from its corner.
		float scale = 0.5F + this.scaleStep / 6.0F / 2.0F;
		this.matrix.setScale(scale, scale);
		int k = (int) (190.0F + (1.0F - scale) * 210.0F);
		int m = (int) (30.0F + (1.0F - scale) * 210.0F);
		this.matrix.postTranslate(ScreenScaler.toPixelX(k), ScreenScaler.toPixelY(m));
	}

	public final void start() {
		this.hasExtra = activity.getController().isVisible();
		int i;
		// With the extra flag the extra icon is loaded as well as the base result.
		if (this.hasExtra) {
			this.baseBitmap = activity.loadBitmap(R.drawable.rou_result0
					+ activity.getController().getInfoPanel().getSpinCount() - 1);
			i = 0;
			// Multipliers 10, 2, 4, 6 and 8 pick badges 1 to 5. Other values leave the badge null.
			switch (activity.getController().getInfoPanel().getPendingMultiplier()) {			
			case 10:
				i = 1;
				break;
			case 2:
				i = 2;
				break;
			case 4:
				i = 3;
				break;
			case 6:
				i = 4;
				break;
			case 8:
				i = 5;
				break;
			}
			if (i > 0) {
				this.extraBitmap = activity.loadBitmap(R.drawable.rou_rbs1 + i - 1);
			} else {
				this.extraBitmap = null;
			}
		} else {
			i = activity.getController().getInfoPanel().getSpinCount();
			// Without the extra flag only the base result is loaded; extraBitmap keeps its old
			// value but is not drawn.
			this.baseBitmap = activity.loadBitmap(R.drawable.rou_result0 + i - 1);
		}

		this.scaleStep = 0;
		this.phase = 1;

		updateMatrix();
		this.visible = true;
		activity.getWheelPanel().playSound(4);

	}

	public final void draw(Canvas paramCanvas, Paint paramPaint)
	{
		if (visible) {
			// The light matrix is already in screen pixels, so it is drawn straight onto the
			// canvas. The results go through the game config at design coordinates, with the badge
			// 86 units to the right of the base.
			paramCanvas.drawBitmap(lightBitmap, matrix, paramPaint);
			activity.getGameConfig().drawBitmap(baseBitmap, 352.0F, 215.0F, paramCanvas, paramPaint);
			if (hasExtra)
				activity.getGameConfig().drawBitmap(extraBitmap, 438.0F, 215.0F, paramCanvas,
						paramPaint);
		}
	}

	public final void stop() {
		// Nothing in this class ends the spin phase; the controller's finishSpin calls this.
		this.visible = false;
	}

	public final void update() {
		if (this.visible)
			switch (this.phase) {
			case 1:
				// After six growth steps, the next call starts the spin phase at rotation 0.
				if (scaleStep < 6) {
					scaleStep += 1;
					updateMatrix();
				} else {
					rotation = 0;
					phase = 2;
				}
				break;
			case 2:
				rotation += 3;
				rotation %= 360;
				// Rotates 3° per update about point (210, 210) of the image, so one full turn
				// takes 120 updates, then places it at (190, 30). No scale is applied because
				// growth ended at 1.0.
				matrix.reset();
				matrix.setTranslate(ScreenScaler.toPixelX(210), ScreenScaler.toPixelY(210));
				matrix.preRotate(rotation);
				matrix.preTranslate(ScreenScaler.toPixelX(-210), ScreenScaler.toPixelY(-210));
				matrix.postTranslate(ScreenScaler.toPixelX(190), ScreenScaler.toPixelY(30));
				break;
			}
	}
}
