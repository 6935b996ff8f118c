/*
 * Pops up a number over an award background at one of five fixed slots. show() stores the value
 * and centres its digits inside a 196×74 box, using the money board's digit size. update() holds
 * for 60 frames, then moves the popup up 20 units over 20 frames while draw fades it. After that
 * it deactivates.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class NumberPopupText {
    private Bitmap background;
    private int baseX;
    private int baseY;
    private GameActivity activity;
    private int slot;
    private boolean active;
    private int boxWidth;
    private int boxHeight;
    private int frame;
    private int state;
    private int textX;
    private int textY;
    private int value;
    /**
     * Design-space positions of the five slots; the instance's fixed slot picks one pair.
     */
    private static final int[] xPositions = {
            302, 107, 127, 476, 496
    };
    private static final int[] yPositions = {
            263, 252, 100, 100, 252
    };

    public NumberPopupText(GameActivity activity, GameBitmaps resources, int slot) {
        background = null;
        this.activity = activity;
        this.slot = slot;
        background = resources.awardBmp;
        boxWidth = 196;
        boxHeight = 74;
        active = false;
    }

    public final void update() {
        if (!active) {
            return;
        }
        switch (state) {
            case 1:
                if (frame < 60) {
                    frame++;
                } else {
                    frame = 0;
                    state = 2;
                }
                break;
            case 2:
                if (frame < 20) {
                    // Moves the popup up one design unit per frame, 20 in total.
                    baseY--;
                    frame++;
                } else {
                    frame = 0;
                    active = false;
                }
                break;
        }
    }

    public final void show(int amount) {
        value = amount;
        baseX = xPositions[slot];
        baseY = yPositions[slot];
        int digitCount = String.valueOf(amount).length();
        // Digits are centred horizontally. If digitWidth were 20, a 5-digit amount would start
        // (196-100)/2 = 48 units into the box.
        textX = (boxWidth - digitCount *
                activity.getGameController().getMoneyBoard().digitWidth) / 2;
        textY = (boxHeight -
                activity.getGameController().getMoneyBoard().digitHeight) / 2;
        frame = 0;
        state = 1;
        active = true;
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (!active) {
            return;
        }
        switch (state) {
            case 2:
                // Only the rising state fades; state 1 draws fully opaque.
                paint.setAlpha((20 - frame) * 255 / 20);
                break;
        }
        activity.getSettings().drawBitmap(background, baseX, baseY, canvas, paint);
        activity.getGameController().getMoneyBoard()
                .drawNumber(value, baseX + textX, baseY + textY, canvas, paint);
        // The shared paint is restored to opaque.
        paint.setAlpha(255);
    }
}
