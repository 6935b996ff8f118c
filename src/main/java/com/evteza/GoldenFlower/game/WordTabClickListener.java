/*
 * Switches the chat dialog to the preset phrase tab unless that tab is already showing.
 */
package com.evteza.GoldenFlower.game;

import android.view.View;

final class WordTabClickListener implements View.OnClickListener {
    final ChatDialog dialog;

    WordTabClickListener(ChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if(this.dialog.tab != 1) {
            this.dialog.tab = 1;
            this.dialog.switchTab(this.dialog.tab);
        }
    }
}
