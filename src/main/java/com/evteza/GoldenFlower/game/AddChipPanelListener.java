/*
 * Close handler for the raise panel: it puts the board back into the operate state, which also
 * clears the flag that shows the panel.
 */
package com.evteza.GoldenFlower.game;

final class AddChipPanelListener implements ActionListener {
    final AddChipPanel panel;

    AddChipPanelListener(AddChipPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick() {
        panel.activity.getGameController().getPlayBoard().setState(GameState.STATE_MY_OPERATE);
    }

}
