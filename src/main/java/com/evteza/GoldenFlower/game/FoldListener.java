/*
 * Fold-button handler: it sends action 1 and moves the table to waiting, which also sets the
 * pressed flag on the fold, show and compare buttons.
 */
package com.evteza.GoldenFlower.game;

final class FoldListener implements ActionListener {
    final GameTable table;

    FoldListener(GameTable table) {
        this.table = table;
    }

    @Override
    public final void onClick() {
        PlayerSeat player = table.activity.getGameController().getSeatManager().getSeat(0);

        // Clicks while the local seat is animating are ignored and nothing is sent.
        if(!player.isAnimating()) {
            table.activity.getGameController().getSessionManager().sendAction((byte) 1, 0);
            table.setState(GameState.STATE_WATING);
        }
    }

}
