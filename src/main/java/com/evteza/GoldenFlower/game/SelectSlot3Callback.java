/*
 * Marks the third card slot as chosen in the card swap dialog when pressed.
 */
package com.evteza.GoldenFlower.game;

final class SelectSlot3Callback implements TouchCallback {
    final CardSwapDialog owner;

    SelectSlot3Callback(CardSwapDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onPress() {
        this.owner.selectedSlot = 3;
    }
}
