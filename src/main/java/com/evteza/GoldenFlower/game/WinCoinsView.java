/*
 * Shows a bonus coin award. setWinCoins arms the view; on the next update it adds the amount to
 * the money board once, starts the coin flight animation and plays sound 3. Later updates run the
 * animation until it ends and then hide the view.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 负责显示用户赢得额外coin的动画
 */
public final class WinCoinsView {
    private int winCoins;
    private boolean visible, settled;
    private ChipFlight coinAnimation;
    private GameActivity activity;

    public WinCoinsView(GameActivity activity) {
        this.activity = activity;
        coinAnimation = new ChipFlight(this.activity, 5);
    }

    public final int getWinCoins() {
        return winCoins;
    }

    public final void setWinCoins(int winCoins) {
        this.winCoins = winCoins;
        settled = false;
        visible = true;
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (visible)
            coinAnimation.draw(canvas, paint);
    }

    public final void update() {
        if (visible) {
            // settled limits the credit to once per setWinCoins: money 2000 with 300 won becomes
            // 2300 on the first frame only.
            if (!settled) {
                settled = true;
                int coinCount = activity.getGameController().getMoneyBoard().money;
                activity.getGameController().getMoneyBoard().setMoney(coinCount + winCoins);
                coinAnimation.start(winCoins, 0);
                activity.getSoundManager().play(3);
            }

            coinAnimation.update();
            // The view hides itself once the animation's active flag goes false.
            if (!coinAnimation.active)
                visible = false;
        }
    }

}
