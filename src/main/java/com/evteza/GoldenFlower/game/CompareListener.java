/*
 * Compare-button handler that hands off to the table's CompareView, which decides whether to show
 * a choice or send at once.
 */
package com.evteza.GoldenFlower.game;

final class CompareListener implements ActionListener {
    final GameTable table;

    CompareListener(GameTable table) {
        this.table = table;
    }

    @Override
    public final void onClick() {
        table.compareView.checkCompare();
    }
    
}
