/*
 * Shows one of four banner tips. Types 0 and 1 zoom in from half size over 15 frames, type 3
 * slides down over 20 frames with a base value, and type 2 appears at once with the round number.
 * Every type then holds and fades out over 15 frames. Phases are 1 zoom, 2 slide, 3 hold and 4
 * fade. The bitmaps for types 2 and 3 and the digit set are loaded only in match mode.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zjh.cmge.R;

public final class TipBanner {
    private GameActivity activity;
    private int bannerX;
    private int bannerY;
    private Matrix matrix;
    private int bannerHeight;
    private int bannerWidth;
    public int digitWidth;
    private int index;
    private boolean active;
    private Bitmap[] digitBitmaps;
    private Bitmap[] tipBitmaps;
    private int numberX;
    private int numberValue;
    private int numberY;
    private int phase;
    private int phaseFrame;
    private int phaseLength1;
    private int phaseLength2;
    private int phaseLength3;
    public int digitSpacing;

    public TipBanner(GameActivity activity) {
        index = 0;
        active = false;
        // Returning here leaves activity, bitmaps and matrix null, with active false.
        if (activity == null || activity.isFinished) {
            return;
        }
        this.activity = activity;
        active = false;
        tipBitmaps = new Bitmap[4];
        tipBitmaps[0] = activity.loadBitmap(R.drawable.game_tips1);
        tipBitmaps[1] = activity.loadBitmap(R.drawable.game_tips3);
        // tipBitmaps[2], tipBitmaps[3] and digitBitmaps exist only in match mode, so types 2 and 3
        // depend on it.
        if (activity.isMatch()) {
            tipBitmaps[2] = activity.loadBitmap(R.drawable.game_rounds);
            tipBitmaps[3] = activity.loadBitmap(R.drawable.game_sysrai);
            digitBitmaps = new Bitmap[10];
            // digit drawables 0-9 are consecutive resource ids
            for (int i = 0; i < 10; i++) {
                digitBitmaps[i] = activity.loadBitmap(2130837542 + i);
            }
            // digitSpacing is the per-digit advance used by drawNumber; digitWidth is not read
            // here.
            digitSpacing = 17;
            digitWidth = 26;
        }
        matrix = new Matrix();
    }

    /**
     * Characters are mapped to digits by subtracting '0', and anything above '9' is skipped. For
     * example, 305 draws its digits at baseX, baseX+17 and baseX+34.
     */
    private void drawNumber(int value, int baseX, int baseY, Canvas canvas, Paint paint) {
        String digits = String.valueOf(value);
        int len = digits.length();
        for (int i = 0; i < len; i++) {
            int digit = digits.charAt(i) - 48;
            if (digit > 9) {
                continue;
            }
            Bitmap digitBmp = digitBitmaps[digit];
            int x = baseX + digitSpacing * i;
            activity.getSettings().drawBitmap(digitBmp, x, baseY, canvas, paint);
        }
    }

    private void updateScale() {
        matrix.reset();
        // Scale goes from 0.5 to 1 across phaseLength1. Half the size times (1-scale) keeps the
        // banner centred. For example, type 0 at scale 0.5 gives x = 200+200*0.5 = 300 and y =
        // 223+17*0.5 → 231.
        float scale = 0.5F + (phaseFrame / (float) phaseLength1) / 2.0F;
        matrix.setScale(scale, scale);
        int x = (int) (bannerX + bannerWidth / 2 * (1.0F - scale));
        int y = (int) (bannerY + bannerHeight / 2 * (1.0F - scale));
        matrix.postTranslate(ScreenScaler.toPixelX(x),
                ScreenScaler.toPixelY(y));
    }

    public final void update() {
        if (!active) {
            return;
        }
        switch (phase) {
            case 1:
                if (phaseFrame < phaseLength1) {
                    phaseFrame++;
                    updateScale();
                } else {
                    phaseFrame = 0;
                    // The zoom goes straight to the hold phase and skips phase 2.
                    phase = 3;
                }
                break;
            case 2:
                if (phaseFrame < phaseLength1) {
                    phaseFrame++;
                } else {
                    phaseFrame = 0;
                    phase = 3;
                }
                break;
            case 3:
                if (phaseFrame < phaseLength2) {
                    phaseFrame++;
                } else {
                    phaseFrame = 0;
                    phase = 4;
                }
                break;
            case 4:
                if (phaseFrame < phaseLength3) {
                    phaseFrame++;
                } else {
                    phaseFrame = 0;
                    active = false;
                }
                break;
        }
    }

    public final void start(int tipType) {
        // Types 4 and above are ignored, leaving any showing banner unchanged.
        if (tipType >= 4) {
            return;
        }
        switch (tipType) {
            case 0:
                bannerX = 200;
                bannerY = 223;
                bannerWidth = 400;
                bannerHeight = 34;
                phaseLength1 = 15;
                phaseLength2 = 50;
                phaseLength3 = 15;
                // Builds the zoom matrix before phase 1 starts so the first draw has one to use.
                updateScale();
                phase = 1;
                break;
            case 1:
                bannerX = 195;
                bannerY = 223;
                bannerWidth = 410;
                bannerHeight = 34;
                phaseLength1 = 15;
                phaseLength2 = 50;
                phaseLength3 = 15;
                updateScale();
                phase = 1;
                break;
            case 2:
                bannerX = 354;
                bannerY = 165;
                numberValue = activity.getGameController().getMoneyBoard()
                        .getRound();
                // One-digit rounds are shifted 8 units right to sit centred.
                if (numberValue >= 10) {
                    numberX = bannerX + 29;
                } else {
                    numberX = bannerX + 29 + 8;
                }
                numberY = bannerY + 2;
                // Type 2 starts directly in the hold phase for 120 frames; phaseLength1 is not
                // needed.
                phaseLength2 = 120;
                phaseLength3 = 15;
                phase = 3;
                break;
            case 3:
                bannerX = 292;
                bannerY = 165;
                numberValue = activity.getGameController().getMoneyBoard()
                        .getBaseValue();
                numberX = bannerX + 130;
                numberY = bannerY + 3;
                // The 20-frame slide starts (20-0)*5 = 100 units above the banner position and
                // reaches it at frame 20.
                phaseLength1 = 20;
                phaseLength2 = 100;
                phaseLength3 = 15;
                phase = 2;
                break;
        }
        index = tipType;
        phaseFrame = 0;
        active = true;
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (!active) {
            return;
        }
        switch (phase) {
            case 1:
                canvas.drawBitmap(tipBitmaps[index], matrix, paint);
                break;
            case 2:
                // Only type 3 ever enters phase 2.
                if (index == 3) {
                    activity.getSettings().drawBitmap(tipBitmaps[index],
                            bannerX, bannerY - (phaseLength1 - phaseFrame) * 5,
                            canvas, paint);
                    drawNumber(numberValue,
                            numberX, numberY - (phaseLength1 - phaseFrame) * 5,
                            canvas, paint);
                }
                break;
            case 3:
                activity.getSettings().drawBitmap(tipBitmaps[index], bannerX, bannerY,
                        canvas, paint);
                // Only types 2 and 3 carry a number.
                if (index == 2 || index == 3) {
                    drawNumber(numberValue, numberX, numberY, canvas, paint);
                }
                break;
            case 4:
                // Fades over phaseLength3. For example, with 15 frames, frame 5 gives 10*255/15 =
                // 170.
                paint.setAlpha((phaseLength3 - phaseFrame) * 255 / phaseLength3);
                activity.getSettings().drawBitmap(tipBitmaps[index],
                        bannerX, bannerY, canvas, paint);
                if (index == 2 || index == 3) {
                    drawNumber(numberValue, numberX, numberY, canvas, paint);
                }
                // The shared paint is restored to opaque.
                paint.setAlpha(255);
                break;
        }
    }
}
