/*
 * Hides the discount card dialog when its cancel button is clicked.
 */
package com.evteza.GoldenFlower.game;

final class CancelCallback implements ActionListener {
    final DiscountCardDialog owner;

    CancelCallback(DiscountCardDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onClick() {
        this.owner.hide();
    }
}
