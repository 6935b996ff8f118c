/*
 * Plays the closing result animation. prepare picks the result image from the spin count and, in
 * extra mode, also a multiplier badge. Each advance call then glides the pair along an eased path,
 * upward and sideways to one of six slots, while fading it out. The last step hands control back
 * to the controller and the info panel, and draw renders the current frame at the panel's alpha.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zjh.cmge.R;

public final class ResultPanel {	

	private final int frameCount = 30;
	private final int baseX = 352;
	private final int baseY = 215;
	private final int[] targetXs = { 312, 389, 474, 538, 604, 670 };
	private final int spacing = 13;
	private float[] easing;
	private RouletteActivity activity;
	private boolean visible;
	private int currentX;
	private int currentY;
	private int step;
	private Bitmap frontBitmap;
	private Bitmap extraBitmap;
	private boolean hasExtra;
	private int alpha;
	private int targetIndex;
	
	public ResultPanel(RouletteActivity activity) {
		this.activity = activity;
		// Holds 29 ease-out values of 1 − (1 − t)², with t = frame/30; frame 15 gives 0.75.
		this.easing = new float[frameCount - 1];
		for (int frame = 1; frame < frameCount; frame++) {
			float t = (float) frame / frameCount;
			this.easing[(frame - 1)] = (1.0F - (1.0F - t) * (1.0F - t));
		}
	}

	public final void prepare() {
		this.hasExtra = this.activity.getController().isVisible();
		int k;
		if (this.hasExtra) {
			byte index = 0;
			// Multipliers 10, 2, 4, 6 and 8 pick badges 1 to 5 from consecutive resources. Any
			// other value leaves the badge null.
			switch (this.activity.getController().getInfoPanel().getPendingMultiplier()) {
			case 10:
				index = 1;
				break;
			case 2:
				index = 2;
				break;
			case 4:
				index = 3;
				break;
			case 6:
				index = 4;
				break;
			case 8:
				index = 5;
				break;
			}
			if (index > 0) {
				extraBitmap = this.activity.loadBitmap(
						R.drawable.rou_rbs1 + index - 1);
			} else {
				extraBitmap = null;
			}
		}
		
		k = this.activity.getController().getInfoPanel().getSpinCount();
		// Result images are consecutive resources, so spin count k selects rou_result0 + k − 1.
		// Counts 1 to 10 map to a slot in targetXs, and any other count maps to slot 0.
		frontBitmap = this.activity.loadBitmap(R.drawable.rou_result0 + k - 1);
		switch (k) {
		case 1:
		case 6:
			targetIndex = 2;
			break;
		case 2:
		case 7:
			targetIndex = 5;
			break;
		case 3:
			targetIndex = 0;
			break;
		case 4:
		case 9:
			targetIndex = 3;
			break;
		case 5:
		case 10:
			targetIndex = 4;
			break;
		case 8:
			targetIndex = 1;
			break;
		default:
			targetIndex = 0;
			break;
		}

		this.step = 0;
		this.currentX = baseX;
		this.currentY = baseY;
		this.alpha = 255;
		this.visible = true;
	}

	public final void draw(Canvas paramCanvas, Paint paramPaint) {
		if (this.visible) {
			paramPaint.setAlpha(this.alpha);
			this.activity.getGameConfig().drawBitmap(this.frontBitmap, this.currentX, this.currentY, paramCanvas, paramPaint);
			if (hasExtra)
				this.activity.getGameConfig().drawBitmap(this.extraBitmap, this.currentX + 86, this.currentY, paramCanvas,
						paramPaint);
			// Alpha is put back to 255 so that later draws sharing this paint come out opaque.
			paramPaint.setAlpha(255);
		}
	}

	public final void advance() {
		if (this.visible) {			
			// Steps 1 to 29 move the panel, and the call after step 29 ends the animation.
			if (this.step < frameCount - 1) {
				this.step += 1;
				// At step 29 with targetIndex 2, the easing is about 0.9989. That gives x = 352 +
				// 121 = 473 and y = 215 − 201 = 14.
				this.currentX = ((int) (this.easing[(this.step - 1)] * (this.targetXs[targetIndex] - this.baseX)) + this.baseX);
				this.currentY = ((int) (this.easing[(this.step - 1)] * -202.0F) + this.baseY);
				if (this.step > 15) {
					// Fading starts after step 15: step 16 gives 29·255/30 = 246 and step 29 gives
					// 136. Sound 3 plays once, at step 20.
					this.alpha = ((frameCount - this.step + 15) * 255 / frameCount);					
					if(this.step == 20){
						this.activity.getWheelPanel().playSound(3);
					}
				}
			} else {
				// The end runs only once: visible is cleared first, then the extra mode is left,
				// the prize counts the spin's reply stored are shown, the state reset and play
				// returns to prepare.
				if (this.visible) {
					this.visible = false;
					if (this.activity.getController().isVisible()) {
						this.activity.getController().setVisible(false);
					}

					this.activity.getController().getInfoPanel().refreshAll();
					this.activity.getController().resultPanel.finishSpin(false);
					this.activity.getController().getInfoPanel().resetState();
					this.activity.getController().setState(RouletteState.STATE_PREPARE);
				}
			}
		}
	}

}
