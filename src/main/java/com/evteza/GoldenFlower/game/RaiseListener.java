/*
 * Raise-button handler that sends action 4 with argument 0 through the session manager and leaves
 * the table state unchanged.
 */
package com.evteza.GoldenFlower.game;

final class RaiseListener implements ActionListener {
    final GameTable table;

    RaiseListener(GameTable table) {
        this.table = table;
    }

    @Override
    public final void onClick() {
        table.activity.getGameController().getSessionManager().sendAction((byte) 4, 0);
    }

}
