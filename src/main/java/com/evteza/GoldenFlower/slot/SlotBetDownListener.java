/*
 * Asks the info panel to decrease the bet when its button fires, then plays sound 5, as the bet-up
 * and max-bet buttons do.
 */
package com.evteza.GoldenFlower.slot;

/**
 * 老虎机初始界面 金币减少按钮监听
 */
final class SlotBetDownListener implements SlotButtonListener {

    final SlotGameLogic controller;

    SlotBetDownListener(final SlotGameLogic controller) {
        this.controller = controller;
    }

    @Override
    public final void onAction() {
        // decrease one bet
        controller.infoPanel.decreaseBet();
        controller.activity.getSlotPlayer().play(5);
    }
}
