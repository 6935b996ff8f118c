/*
 * Draws an integer using a strip image of digits. Each decimal digit selects its cell in the
 * strip, and the digits are placed in 30×46 design-unit slots from the given x, one per character.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evteza.GoldenFlower.game.ScreenScaler;
import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

public final class SlotNumberDrawer {

	private RouletteActivity activity;

	private Bitmap numberBitmap;
	private float scaleX;
	private float scaleY;
	private float digitWidth; 
	private float digitHeight; 
	private Rect sourceRect;
	private Rect destRect;

	public SlotNumberDrawer(final RouletteActivity act) {
		TagLog.logInfo("slot", "-- SlotImgeNum");
		if ((act != null) && !act.finishing) {
			this.activity = act;
			this.scaleX = ScreenScaler.widthScale;
			this.scaleY = ScreenScaler.heightScale;

			this.numberBitmap = act.loadBitmap(R.drawable.slot_number_reduce);
			// The cell size in the loaded strip is the 30×46 design size multiplied by the screen
			// scale factors.
			this.digitWidth = 30.0f * scaleX;
			this.digitHeight = 46.0f * scaleY;
			this.sourceRect = new Rect();
			this.destRect = new Rect();
		}
	}

	public final void drawNumber(final int num, final int x, final int y,
	        final Canvas canvas, final Paint paint) {
		final String intValue = String.valueOf(num);
		final int length = intValue.length();
		for (int i = 0; i < length; i++) {
			final int curInt = intValue.charAt(i) - '0';
			// Characters above '9' are skipped but still take a slot, because the position below
			// uses i.
			if (curInt > 9) {
				continue;
			}
			// The source cell is chosen by digit value. For digit 7 at scale 1.5, digitWidth is
			// 45, so the cell spans x 315 to 360.
			final int dx = (int) (curInt * digitWidth);
			sourceRect.set(dx, 0, (int) (dx + digitWidth),
			        (int) digitHeight);

			// The destination stays in design units. For example, the third digit of 123 goes to x
			// + 60 through x + 90, from y to y + 46.
			final int dx0 = (int) (i * 30 + x);
			destRect.set(dx0, y, (int) (dx0 + 30), (int) (y + 46));
			this.activity
			        .getGameConfig().drawBitmapRect(
			                this.numberBitmap, this.sourceRect,
			                this.destRect, canvas, paint);
		}
	}
}
