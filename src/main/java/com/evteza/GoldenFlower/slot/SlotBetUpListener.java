/*
 * Asks the info panel to increase the bet when its button fires, then plays sound 5, like the
 * other bet-size buttons.
 */
package com.evteza.GoldenFlower.slot;

/**
 * 老虎机初始界面 金币增加按钮监听
 */
final class SlotBetUpListener implements SlotButtonListener {

    final SlotGameLogic controller;

    SlotBetUpListener(final SlotGameLogic controller) {
        this.controller = controller;
    }

    @Override
    public final void onAction() {
        // increase one bet
        controller.infoPanel.increaseBet();
        controller.activity.getSlotPlayer().play(5);
    }
}
