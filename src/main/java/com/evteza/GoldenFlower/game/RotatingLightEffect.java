/*
 * Spins a light bitmap about its point (44,43), placed at design position (131,324). show() turns
 * it on unless the effect layer reports a bonus. Each update() adds 3 degrees and rebuilds the
 * matrix, and draw() paints through that matrix while visible.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zjh.cmge.R;

public final class RotatingLightEffect {
    private boolean visible;
    private GameActivity activity;
    private Matrix matrix;
    private Bitmap lightBitmap;
    private int angle;
    /**
     * Used as the rotation step in degrees, so one full turn takes 120 updates.
     */
    private final int maxFrames = 3;

    public RotatingLightEffect(GameActivity activity) {
        this.activity = activity;
        matrix = new Matrix();
        lightBitmap = activity.loadBitmap(R.drawable.lottery_zj_light);
    }

    public final void show() {
        if (!activity.getGameController().getEffectLayer().isBonus()) {
            visible = true;
        }
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (!visible) {
            return;
        }
        canvas.drawBitmap(lightBitmap, matrix, paint);
    }

    public final void hide() {
        visible = false;
    }

    public final void update() {
        if (!visible) {
            return;
        }
        angle += maxFrames;
        angle %= 360;
        matrix.reset();
        // Move to the pivot, rotate, move back, then place the result on screen.
        matrix.setTranslate(ScreenScaler.toPixelX(44), ScreenScaler.toPixelY(43));
        matrix.preRotate(angle);
        matrix.preTranslate(ScreenScaler.toPixelX(-44), ScreenScaler.toPixelY(-43));
        matrix.postTranslate(ScreenScaler.toPixelX(131),
                ScreenScaler.toPixelY(324));
    }
}
