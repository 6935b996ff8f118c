/*
 * Plays a four-state animation of an item sent from one of five seat slots to another. State 1
 * flies the item with an ease-out curve under a spinning present ring. State 2 spends 40 frames
 * scaling up a receive bitmap while the present fades, or shows an effect bitmap for type 2. State
 * 3 blinks for 30 frames, and state 4 fades for 20 before calling the callback. update() drives
 * the state and frame counter, and draw() reads the same fields. Positions come from static
 * design-space tables; matrix draws convert them with ScreenScaler.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zjh.cmge.R;

public final class EggFlyAnimation {
    private int startX;
    private Bitmap effectBitmap;
    /**
     * Design-space x of the five seat slots, indexed by the source and destination indices and
     * paired entry for entry with yPositions.
     */
    private static final int[] xPositions = {
            316, 25, 45, 685, 705
    };
    private int startY;
    private int eggType;
    private static final int[] yPositions = {
            350, 275, 105, 105, 275
    };
    private int spinAngle;
    private GameActivity activity;
    private int curY;
    private float deltaX;
    private Bitmap eggBitmap;
    private int frame;
    /**
     * Public so callers can test whether an animation is in progress; update and draw do nothing
     * while it is false.
     */
    public boolean active = false;
    private float deltaY;
    private boolean blinkOn;
    private Bitmap presentBitmap;
    private Callback listener;
    private float[] easing;
    private int curX;
    private Bitmap receiveBitmap;
    private int targetIndex;
    private int state;
    private Matrix matrix;

    public EggFlyAnimation(GameActivity activity) {
        this.activity = activity;
        // The table has 59 ease-out samples, 1-(1-t)^2 for t=i/60 with i from 1 to 59. For
        // example, i=30 gives t=0.5 and 0.75, so the item covers three quarters of the distance by
        // mid-flight.
        easing = new float[59];
        for (int i = 1; i < 60; i++) {
            float t = i / 60.0F;
            easing[i - 1] = 1.0F - (1.0F - t) * (1.0F - t);
        }
        presentBitmap = activity.loadBitmap(R.drawable.game_u_present_round);
        receiveBitmap = activity.loadBitmap(R.drawable.game_u_present_recieve);
        matrix = new Matrix();
    }

    /**
     * The ring rotates about point (45,45) of the bitmap: move to that pivot, rotate, move back,
     * then place at curX-12, curY-12. Each call adds 3 degrees, so a full turn takes 120 frames.
     */
    private void updateSpin() {
        spinAngle += 3;
        spinAngle %= 360;
        matrix.reset();
        matrix.setTranslate(ScreenScaler.toPixelX(45),
                ScreenScaler.toPixelY(45));
        matrix.preRotate(spinAngle);
        matrix.preTranslate(ScreenScaler.toPixelX(-45),
                ScreenScaler.toPixelY(-45));
        matrix.postTranslate(ScreenScaler.toPixelX(curX - 12),
                ScreenScaler.toPixelY(curY - 12));
    }

    private void layoutScale() {
        matrix.reset();
        // Scale grows from 0.5 at frame 0 to 1.0 at frame 40. For example, frame 20 gives 0.75,
        // and the (1-scale)*60 offset then shifts the image 15 units right and down so it grows
        // toward its final place.
        float scale = 0.5F + (frame / 40.0F) / 2.0F;
        matrix.setScale(scale, scale);
        int x = xPositions[targetIndex] - 27;
        int y = yPositions[targetIndex] - 30;
        x = (int) (x + (1.0F - scale) * 60.0F);
        y = (int) (y + (1.0F - scale) * 60.0F);
        matrix.postTranslate(ScreenScaler.toPixelX(x),
                ScreenScaler.toPixelY(y));
    }

    public final void update() {
        if (!active) {
            return;
        }
        switch (state) {
            case 1:
                if (frame < 59) {
                    frame++;
                    // frame is incremented first, so easing[frame-1] runs over indices 0..58,
                    // which is exactly the table length.
                    curX = startX + (int) (easing[frame - 1] * deltaX);
                    curY = startY + (int) (easing[frame - 1] * deltaY);
                    updateSpin();
                } else {
                    // frame is cleared before layoutScale so the first state-2 matrix is built at
                    // scale 0.5.
                    frame = 0;
                    blinkOn = false;
                    layoutScale();
                    state = 2;
                    if (eggType == 2) {
                        activity.getSoundManager().play(17);
                    } else {
                        activity.getSoundManager().play(16);
                    }
                }
                break;
            case 2:
                if (frame < 40) {
                    frame++;
                    layoutScale();
                } else {
                    frame = 0;
                    state = 3;
                }
                break;
            case 3:
                if (frame < 30) {
                    frame++;
                    // Integer division makes 10-frame blocks: frames 1–9 hidden, 10–19 shown,
                    // 20–29 hidden, 30 shown.
                    if (frame / 10 % 2 == 0) {
                        blinkOn = false;
                    } else {
                        blinkOn = true;
                    }
                } else {
                    frame = 0;
                    state = 4;
                }
                break;
            case 4:
                if (frame < 20) {
                    frame++;
                } else {
                    // State is cleared before the callback runs, so a start() made from inside
                    // perform() sets fresh state that nothing here overwrites.
                    active = false;
                    state = 0;
                    frame = 0;
                    if (listener != null) {
                        listener.perform();
                    }
                }
                break;
        }
    }

    public final void start(int srcIndex, int dstIndex, int type, Callback cb) {
        // Indices of 5 or more and types outside 1–6 are ignored, leaving any running animation
        // untouched.
        if (srcIndex >= 5 || dstIndex >= 5 || type <= 0 || type > 6) {
            return;
        }
        targetIndex = dstIndex;
        eggType = type;
        // item drawables are consecutive resource ids, one per type
        eggBitmap = activity.loadBitmap(2130837831 + type - 1);
        if (type == 2) {
            // The effect bitmap is loaded only for type 2, and draw reads it only when eggType is
            // 2.
            effectBitmap = activity.loadBitmap(R.drawable.game_u_egg_effect);
        }
        startX = xPositions[srcIndex];
        startY = yPositions[srcIndex];
        deltaX = xPositions[dstIndex] - startX;
        deltaY = yPositions[dstIndex] - startY;
        curX = startX;
        curY = startY;
        frame = 0;
        spinAngle = 0;
        // Building the matrix before the state is set means the first state-1 draw already has a
        // placed ring.
        updateSpin();
        state = 1;
        listener = cb;
        blinkOn = false;
        active = true;
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (!active) {
            return;
        }
        switch (state) {
            case 1:
                // The ring is drawn through the pixel-space matrix, while the item is drawn at
                // design coordinates through the settings helper.
                canvas.drawBitmap(presentBitmap, matrix, paint);
                activity.getSettings().drawBitmap(eggBitmap, curX, curY, canvas, paint);
                break;
            case 2:
                if (eggType == 2) {
                    activity.getSettings().drawBitmap(effectBitmap,
                            xPositions[targetIndex] - 12,
                            yPositions[targetIndex] - 12,
                            canvas, paint);
                } else {
                    // The present fades from alpha 127 to 0 over the 40 frames. For example, frame
                    // 20 gives 20*127/40 = 63.
                    paint.setAlpha((40 - frame) * 127 / 40);
                    activity.getSettings().drawBitmap(presentBitmap,
                            xPositions[targetIndex] - 12,
                            yPositions[targetIndex] - 12,
                            canvas, paint);
                    // Full alpha is restored before the receive bitmap and item are drawn, because
                    // the paint is shared.
                    paint.setAlpha(255);
                    canvas.drawBitmap(receiveBitmap, matrix, paint);
                    activity.getSettings().drawBitmap(eggBitmap,
                            xPositions[targetIndex],
                            yPositions[targetIndex],
                            canvas, paint);
                }
                break;
            case 3:
                if (eggType == 2) {
                    activity.getSettings().drawBitmap(effectBitmap,
                            xPositions[targetIndex] - 12,
                            yPositions[targetIndex] - 12,
                            canvas, paint);
                } else if (blinkOn) {
                    activity.getSettings().drawBitmap(eggBitmap,
                            xPositions[targetIndex],
                            yPositions[targetIndex],
                            canvas, paint);
                }
                break;
            case 4:
                // Fades from 255 at frame 0 to 0 at frame 20. For example, frame 10 gives 127.
                paint.setAlpha((20 - frame) * 255 / 20);
                if (eggType == 2) {
                    activity.getSettings().drawBitmap(effectBitmap,
                            xPositions[targetIndex] - 12,
                            yPositions[targetIndex] - 12,
                            canvas, paint);
                } else {
                    activity.getSettings().drawBitmap(eggBitmap,
                            xPositions[targetIndex],
                            yPositions[targetIndex],
                            canvas, paint);
                }
                // The shared paint is returned to opaque for whatever draws next.
                paint.setAlpha(255);
        }
    }
}
