/*
 * Third item button handler that shows the table's DiscountCardDialog when clicked.
 */
package com.evteza.GoldenFlower.game;

final class OpenResultListener implements ActionListener {
    final GameTable table;

    OpenResultListener(GameTable table) {
        this.table = table;
    }

    @Override
    public final void onClick() {
        table.resultView.show();
    }

}
