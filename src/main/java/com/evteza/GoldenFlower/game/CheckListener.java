/*
 * Check-button handler that sends action 0 with argument 0 through the session manager when
 * clicked.
 */
package com.evteza.GoldenFlower.game;

final class CheckListener implements ActionListener {
    final GameTable table;

    CheckListener(GameTable table) {
        this.table = table;
    }

    @Override
    public final void onClick() {
        table.activity.getGameController().getSessionManager().sendAction((byte) 0, 0);
    }

}
