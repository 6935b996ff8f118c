/*
 * Card item button handler that shows the table's card swap dialog when clicked.
 */
package com.evteza.GoldenFlower.game;

final class OpenCardListener implements ActionListener {
    final GameTable table;

    OpenCardListener(GameTable table) {
        this.table = table;
    }

    @Override
    public final void onClick() {
        table.cardView.show();
    }

}
