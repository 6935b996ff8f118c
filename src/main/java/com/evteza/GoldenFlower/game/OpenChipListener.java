/*
 * Double item button handler that shows the table's DoubleCardPanel when clicked.
 */
package com.evteza.GoldenFlower.game;

final class OpenChipListener implements ActionListener {
    final GameTable table;

    OpenChipListener(GameTable table) {
        this.table = table;
    }

    @Override
    public final void onClick() {
        table.chipView.show();        
    }

}
