/*
 * Holds one chip's value, position and bitmap; the constructor picks the bitmap for the tier the
 * value falls in, and draw() paints it at x, y.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class ChipView {
    /**
     * Lower bounds of each tier in ascending order, which chipIndexFor() relies on.
     */
    public static final int[] chipValues = {
            100, 300, 500, 800,
            1000, 1500, 2500, 3000,
            4000, 5000, 8000, 10000,
            20000, 30000, 50000, 80000,
            100000, 200000
    };
    public int x = 0;
    public int y = 0;
    public int value;
    public Bitmap image = null;
    public GameActivity activity;

    public ChipView(GameActivity activity, int chipValue, int px, int py) {
        this.activity = activity;
        this.value = chipValue;
        int chipIndex = chipIndexFor(chipValue);
        this.image = activity.getGameController().getSeatManager().getBitmaps().chipBitmaps[chipIndex];
        this.x = px;
        this.y = py;
    }

    /**
     * Returns i where chipValues[i] <= value < chipValues[i + 1], so 2600 gives 6. Values from
     * 200000 up give 17, and values below 100 fall through the loop and give 0.
     */
    private static int chipIndexFor(int chipValue) {
        int index = 0;
        if (chipValue < chipValues[chipValues.length - 1]) {
            for (int i = 0; i < chipValues.length - 1; ++i) {
                if (chipValue >= chipValues[i] && chipValue < chipValues[i + 1]) {
                    return i;
                }
            }
        } else {
            index = chipValues.length - 1;
        }
        return index;
    }

    public final void setPosition(int px, int py) {
        this.x = px;
        this.y = py;
    }

    public final void draw(Canvas canvas, Paint paint) {
        activity.getSettings().drawBitmap(this.image, this.x, this.y, canvas, paint);
    }
}
