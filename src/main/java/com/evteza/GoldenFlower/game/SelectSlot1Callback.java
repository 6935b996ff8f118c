/*
 * Marks the first card slot as chosen in the card swap dialog when pressed.
 */
package com.evteza.GoldenFlower.game;

final class SelectSlot1Callback implements TouchCallback {
    final CardSwapDialog owner;

    SelectSlot1Callback(CardSwapDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onPress() {
        this.owner.selectedSlot = 1;
    }
}
