/*
 * Flips three cards in turn. Each card shrinks horizontally over 10 steps, swaps to its face
 * bitmap from the effect layer, then widens over 10 steps. After the third card it deactivates and
 * plays sound 72 when the effect layer reports result type 2 together with a bonus. reset()
 * restores the backs and re-arms it. draw() uses the matrix only for the card being flipped and
 * draws the others flat.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zjh.cmge.R;

public final class LotteryCardAnimation {
    private Bitmap cardBack;
    private GameActivity activity;
    private boolean active;
    private Matrix matrix;
    private boolean flipped;
    private int cardIndex;
    private Bitmap[] cardBitmaps;
    private final int maxSteps = 10;
    private int step;

    public LotteryCardAnimation(GameActivity activity) {
        this.activity = activity;
        matrix = new Matrix();
        cardBitmaps = new Bitmap[3];
        cardBack = activity.loadBitmap(R.drawable.lottery_card_back);
        for (int i = 0; i < 3; i++) {
            cardBitmaps[i] = cardBack;
        }
    }

    /**
     * Horizontal scale falls from 1 to 0 while the back shrinks and rises from 0 to 1 while the
     * face widens. The (1-scale)*30 shift keeps the card narrowing toward its middle; for example,
     * step 5 gives scale 0.5 and x = 160+index*80+15.
     */
    private void layoutCard(int index, boolean flipping) {
        matrix.reset();
        float scale;
        if (!flipping) {
            scale = (maxSteps - step) / 10.0F;
        } else {
            scale = step / 10.0F;
        }
        matrix.setScale(scale, 1.0F);
        int x = 160 + index * 80;
        int y = 120;
        x = (int) (x + (1.0F - scale) * 30.0F);
        matrix.postTranslate(ScreenScaler.toPixelX(x),
                ScreenScaler.toPixelY(y));
    }

    public final void reset() {
        flipped = false;
        cardIndex = 0;
        step = 0;
        for (int i = 0; i < 3; i++) {
            cardBitmaps[i] = cardBack;
        }
        active = true;
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (!active) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            // Only the card at cardIndex is drawn with the per-step matrix.
            if (i == cardIndex) {
                canvas.drawBitmap(cardBitmaps[i], matrix, paint);
            } else {
                activity.getSettings().drawBitmap(cardBitmaps[i],
                        160 + i * 80, 120.0F, canvas, paint);
            }
        }
    }

    public final boolean isActive() {
        return active;
    }

    public final void advance() {
        if (!active) {
            return;
        }
        if (step < maxSteps) {
            step++;
            layoutCard(cardIndex, flipped);
            return;
        }
        // Clearing step here makes the next half-flip start from the first step.
        step = 0;
        if (flipped) {
            flipped = false;
            // cardIndex stops at 2, the last of the three cards.
            if (cardIndex < 2) {
                cardIndex++;
                layoutCard(cardIndex, flipped);
            } else {
                active = false;
                step = 0;
                cardIndex = 0;
                // The sound needs both conditions; either one alone plays nothing.
                if (activity.getGameController().getEffectLayer().getResultType() == 2 &&
                        activity.getGameController().getEffectLayer().isBonus()) {
                    activity.getSoundManager().play(72);
                }
            }
        } else {
            // This replacement stays in place until reset() restores the back bitmap.
            cardBitmaps[cardIndex] =
                    activity.getGameController().getEffectLayer().getCardBitmap(cardIndex);
            // The next 10 steps widen the newly set face bitmap.
            flipped = true;
        }
    }
}
