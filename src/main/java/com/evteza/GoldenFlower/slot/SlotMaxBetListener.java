/*
 * Asks the info panel to set the bet to its maximum when its button fires, then plays sound 5,
 * like the bet-up and bet-down buttons.
 */
package com.evteza.GoldenFlower.slot;

/**
 * 老虎机初始界面 最大押注按钮监听
 */
final class SlotMaxBetListener implements SlotButtonListener {

    final SlotGameLogic controller;

    SlotMaxBetListener(final SlotGameLogic controller) {
        this.controller = controller;
    }

    @Override
    public final void onAction() {
        // set the maximum bet
        controller.infoPanel.setMaxBetAmount();
        controller.activity.getSlotPlayer().play(5);
    }
}
