/*
 * Marks the second card slot as chosen in the card swap dialog when pressed.
 */
package com.evteza.GoldenFlower.game;

final class SelectSlot2Callback implements TouchCallback {
    final CardSwapDialog owner;

    SelectSlot2Callback(CardSwapDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onPress() {
        this.owner.selectedSlot = 2;
    }
}
