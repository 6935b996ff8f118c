/*
 * Callback that LotteryBannerAnimation invokes when its run ends.
 */
package com.evteza.GoldenFlower.game;

public interface OnAnimationEndListener {
    public void onAnimationEnd();
}
