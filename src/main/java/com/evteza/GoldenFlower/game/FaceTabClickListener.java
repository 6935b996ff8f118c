/*
 * Switches the chat dialog to the face tab, doing nothing when that tab is already shown.
 */
package com.evteza.GoldenFlower.game;

import android.view.View;

final class FaceTabClickListener implements View.OnClickListener {
    final ChatDialog dialog;

    FaceTabClickListener(ChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if(this.dialog.tab != 2) {
            this.dialog.tab = 2;
            this.dialog.switchTab(dialog.tab);
        }
    }
}
