/*
 * Shows a result tip that fades in over 10 frames, holds for 150 and fades out over 10. Index 0
 * draws the first tip bitmap with two prize counts through the effect layer's number drawing. Any
 * other index uses the second layout with no numbers. start() also plays sound 71 during a bonus.
 * update() and draw() share the phase and alpha fields.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zjh.cmge.R;

public final class ResultTipAnimation {
    private boolean running;
    private int phase;
    private int tipType;
    private Bitmap[] tipBitmaps;
    private final int PHASE_IN = 1;
    private final int PHASE_HOLD = 2;
    private final int PHASE_OUT = 3;
    private final int holdFrames = 10;
    private final int fadeFrames = 10;
    private int phaseFrame;
    private GameActivity activity;
    private int tipX;
    private int countY;
    private int countX6;
    private int count5;
    private int tipY;
    private int countX5;
    private int count6;
    private int phaseHold;
    private int alpha;

    public ResultTipAnimation(GameActivity activity) {
        this.activity = activity;
        tipBitmaps = new Bitmap[2];
        tipBitmaps[0] = activity.loadBitmap(R.drawable.lottery_tip_5);
        tipBitmaps[1] = activity.loadBitmap(R.drawable.lottery_tip_6);
    }

    public final void start(int index) {
        if (index == 0) {
            tipX = 151;
            tipY = 221;
            countY = 224;
            // Prizes are shown in units of 10000 with integer division. For example, 250000 shows
            // as 25.
            count5 = activity.getGameController().getEffectLayer().getFirstPrize() / 10000;
            count6 = activity.getGameController().getEffectLayer().getSecondPrize() / 10000;
            // A one-digit count is moved 12 units right so it sits centred where two digits would.
            // For example, count 7 lands at tipX+172.
            if (count5 >= 10) {
                countX5 = tipX + 160;
            } else {
                countX5 = tipX + 160 + 12;
            }
            if (count6 >= 10) {
                countX6 = tipX + 366;
            } else {
                countX6 = tipX + 366 + 12;
            }
            phaseHold = 150;
        } else {
            // This layout sets no count fields; draw reads them only when tipType is 0.
            tipX = 188;
            tipY = 224;
            phaseHold = 150;
        }
        // tipType indexes tipBitmaps, which holds two entries.
        tipType = index;
        alpha = 255;
        phaseFrame = 0;
        phase = 1;
        running = true;
        if (activity.getGameController().getEffectLayer().isBonus()) {
            activity.getSoundManager().play(71);
        }
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (!running) {
            return;
        }
        switch (phase) {
            case 1:
                paint.setAlpha(alpha);
                activity.getSettings().drawBitmap(tipBitmaps[tipType],
                        tipX, tipY, canvas, paint);
                if (tipType == 0) {
                    activity.getGameController().getEffectLayer()
                            .drawNumber(count5, countX5, countY, canvas, paint);
                    activity.getGameController().getEffectLayer()
                            .drawNumber(count6, countX6, countY, canvas, paint);
                }
                paint.setAlpha(255);
                break;
            case 2:
                activity.getSettings().drawBitmap(tipBitmaps[tipType],
                        tipX, tipY, canvas, paint);
                if (tipType == 0) {
                    activity.getGameController().getEffectLayer()
                            .drawNumber(count5, countX5, countY, canvas, paint);
                    activity.getGameController().getEffectLayer()
                            .drawNumber(count6, countX6, countY, canvas, paint);
                }
                break;
            case 3:
                paint.setAlpha(alpha);
                activity.getSettings().drawBitmap(tipBitmaps[tipType],
                        tipX, tipY, canvas, paint);
                if (tipType == 0) {
                    activity.getGameController().getEffectLayer()
                            .drawNumber(count5, countX5, countY, canvas, paint);
                    activity.getGameController().getEffectLayer()
                            .drawNumber(count6, countX6, countY, canvas, paint);
                }
                paint.setAlpha(255);
                break;
        }
    }

    public final boolean isRunning() {
        return running;
    }

    public final void update() {
        if (!running) {
            return;
        }
        switch (phase) {
            case 1:
                if (phaseFrame < fadeFrames) {
                    phaseFrame++;
                    // Alpha rises in tenths: phaseFrame 1 gives 25, 5 gives 127 and 10 gives 255.
                    alpha = phaseFrame * 255 / 10;
                } else {
                    phaseFrame = 0;
                    phase = PHASE_HOLD;
                }
                break;
            case 2:
                // phaseHold frames are counted with no change in appearance before fading starts.
                if (phaseFrame < phaseHold) {
                    phaseFrame++;
                } else {
                    phaseFrame = 0;
                    phase = PHASE_OUT;
                }
                break;
            case 3:
                if (phaseFrame < fadeFrames) {
                    phaseFrame++;
                    // The mirror of the fade-in: phaseFrame 1 gives 229 and 10 gives 0.
                    alpha = (fadeFrames - phaseFrame) * 255 / 10;
                } else {
                    phaseFrame = 0;
                    // phase 0 matches no case, and running=false makes both draw and update return
                    // early.
                    phase = 0;
                    running = false;
                }
                break;
        }
    }
}
