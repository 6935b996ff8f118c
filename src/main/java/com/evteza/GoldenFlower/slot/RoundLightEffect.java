/*
 * Draws a ring of sixteen small light bitmaps around the slot area and cycles them through three
 * layouts so the lights appear to chase each other. advance is called once per frame to move a
 * counter that picks the layout, and draw then paints that layout's sixteen lights from the shared
 * position table. If the activity is null or finishing at construction, the effect stays disabled
 * and both methods do nothing.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.util.TagLog;

public final class RoundLightEffect {
	private SlotActivity activity;
	private boolean enabled;
	private int lightIndex;
	private int frameCounter;
	private Bitmap[] lightBitmaps;
	/**
	 * Three layouts of 48 ints each, read as sixteen triples of (bitmap index 0 to 6, x, y); draw
	 * shifts every x by 122 and every y by 34.
	 */
	private static final int[][] lightPositions = new int[][]{{0, 14, 49, 4, 14, 154, 5, 14, 256, 2, 88, 326, 5, 192, 326, 4, 296, 326, 0, 401, 326, 2, 510, 326, 0, 542, 47, 4, 542, 153, 5, 542, 256, 2, 88, 13, 5, 192, 13, 4, 296, 13, 0, 401, 13, 2, 510, 13}, {1, 14, 82, 3, 14, 189, 0, 14, 290, 4, 52, 326, 0, 156, 326, 3, 262, 326, 1, 366, 326, 4, 474, 326, 1, 542, 82, 3, 542, 189, 0, 542, 290, 4, 52, 13, 0, 156, 13, 3, 262, 13, 1, 366, 13, 4, 474, 13}, {2, 14, 116, 6, 14, 220, 1, 15, 325, 1, 122, 326, 6, 226, 324, 2, 332, 326, 5, 437, 326, 1, 542, 325, 2, 542, 116, 6, 542, 220, 1, 542, 13, 1, 122, 13, 6, 226, 12, 2, 332, 13, 5, 437, 13, 1, 14, 13}};

	public RoundLightEffect(SlotActivity activity) {
		TagLog.logInfo("slot", "-- SlotRoundLight");
		if(activity != null && !activity.finishing) {
			this.activity = activity;
			this.lightBitmaps = new Bitmap[7];

			for(int index = 0; index < 7; ++index) {
				// Seven consecutive ids from a fixed base fill lightBitmaps, matching the bitmap
				// indices 0 to 6 used in lightPositions.
				this.lightBitmaps[index] = activity.loadBitmap(2130838222 + index);
			}

			this.lightIndex = 0;
			this.enabled = true;
		}

	}

	public final void advance() {
		if(this.enabled) {
			++this.frameCounter;
			// The counter wraps at 60, so each of the three layouts shows for 20 frames; for
			// example a count of 45 gives 45 / 20 = 2, the third layout.
			if(this.frameCounter >= 60) {
				this.frameCounter = 0;
			}

			this.lightIndex = this.frameCounter / 20;
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		if(this.enabled) {
			for(int index = 0; index < 16; ++index) {
				this.activity.getGameLogic().drawBitmap(this.lightBitmaps[lightPositions[this.lightIndex][index * 3 + 0]], lightPositions[this.lightIndex][index * 3 + 1] + 122, lightPositions[this.lightIndex][index * 3 + 2] + 34, canvas, paint);
			}
		}
	}
}
