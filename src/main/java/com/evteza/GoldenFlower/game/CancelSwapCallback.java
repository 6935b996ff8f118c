/*
 * Hides the card swap dialog when its cancel button is clicked; show() clears the slot choice the
 * next time it opens.
 */
package com.evteza.GoldenFlower.game;

final class CancelSwapCallback implements ActionListener {
    final CardSwapDialog owner;

    CancelSwapCallback(CardSwapDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onClick() {
        this.owner.hide();
    }
}
