/*
 * Show-button handler that only sets the table's chipsRevealed flag, which makes the table draw
 * the raise panel and send touches to it.
 */
package com.evteza.GoldenFlower.game;

final class ShowCardsListener implements ActionListener {
    final GameTable table;

    ShowCardsListener(GameTable table) {
        this.table = table;
    }

    @Override
    public final void onClick() {
        table.chipsRevealed = true;
    }

}
