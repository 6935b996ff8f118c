/*
 * Click handler that closes the SettingsDialog it was built with, whichever view it is attached
 * to.
 */
package com.evteza.GoldenFlower;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final SettingsDialog dialog;

    DialogDismissListener(SettingsDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
