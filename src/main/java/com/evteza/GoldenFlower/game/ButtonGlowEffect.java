/*
 * Blinks a glow bitmap at a fixed design position for a limited time. start() turns it on unless
 * the effect layer reports a bonus. update() advances a frame counter that flips visibility every
 * 20 frames, and draw() paints only while the effect is both active and visible. Once the counter
 * reaches 200, the effect switches itself off.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zjh.cmge.R;

public final class ButtonGlowEffect {
    private GameActivity activity;
    private Bitmap glowBitmap;
    private final int maxFrames = 200;
    private int frame;
    private boolean visible;
    private boolean active;

    public ButtonGlowEffect(GameActivity activity) {
        this.activity = activity;
        glowBitmap = activity.loadBitmap(R.drawable.lottery_bt_light);
    }

    public final void start() {
        // During a bonus the flags stay as they are, so a call here leaves an inactive glow off.
        if (!activity.getGameController().getEffectLayer().isBonus()) {
            visible = true;
            active = true;
        }
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (active && visible) {
            activity.getSettings().drawBitmap(glowBitmap, 145.0F, 333.0F, canvas, paint);
        }
    }

    public final void stop() {
        active = false;
    }

    public final void update() {
        if (!active) {
            return;
        }
        // Visibility flips at frames 20, 40, … 200, so across the run it alternates in 20-frame
        // blocks, starting shown because start() sets visible.
        if (frame < maxFrames) {
            frame++;
            if (frame % 20 == 0) {
                visible = visible ? false : true;
            }
        } else {
            active = false;
        }
    }
}
