/*
 * Floats a win label and amount upward from (84, 235) while fading them out. show resets the
 * display, each tick raises it 2 design units for 50 frames, and draw paints the label with the
 * amount beside it.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evteza.GoldenFlower.game.ScreenScaler;
import com.zjh.cmge.R;

public final class WinAmountDisplay {	
	private int frame;
	private int amount;
	private Bitmap amountBitmap;
	private RouletteActivity activity;
	private boolean visible;
	private int posX;
	private int posY;
	private Bitmap reduceBitmap;
	private float scaleX;
	private float scaleY;
	private Rect srcRect;
	private Rect dstRect;
	public WinAmountDisplay(RouletteActivity paramRouletteActivity) {
		this.activity = paramRouletteActivity;
		this.visible = false;
		this.amountBitmap = paramRouletteActivity.loadBitmap(R.drawable.slot_submonney);
		this.reduceBitmap = paramRouletteActivity.loadBitmap(R.drawable.slot_number_reduce);
		this.scaleX = (30.0F * ScreenScaler.widthScale);
		this.scaleY = (46.0F * ScreenScaler.heightScale);
		this.srcRect = new Rect();
		this.dstRect = new Rect();
	}

	public final void tick() {
		// Hides on the first tick after frame 50, after a total rise of 100 units.
		if (this.frame < 50) {
			this.frame += 1;
			this.posY -= 2;
		} else {
			this.visible = false;
		}
	}

	public final void show(int paramInt) {
		this.amount = paramInt;
		this.posX = 84;
		this.posY = 235;
		this.frame = 0;
		this.visible = true;
	}

	public final void draw(Canvas paramCanvas, Paint paramPaint) {
		if (this.visible) {
			// Alpha falls linearly with the frame: 255 at frame 0, 127 at frame 25 and 0 at frame
			// 50.
			paramPaint.setAlpha((50 - this.frame) * 255 / 50);
			this.activity.getGameConfig().drawBitmap(this.amountBitmap, this.posX, this.posY, paramCanvas, paramPaint);			
			// The controller's number drawer draws the amount 120 units right of and 5 units below
			// the label's corner.
			this.activity.getController().getNumberDrawer().drawNumber(this.amount, this.posX + 120, this.posY + 5, paramCanvas, paramPaint);
			paramPaint.setAlpha(255);
		}
	}


}
