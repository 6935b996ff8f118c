/*
 * Forwards each checked-state change, whether the user or code made it, to
 * GameApplication.setShakeEnabled.
 */
package com.evteza.GoldenFlower;

import android.widget.CompoundButton;

final class MusicToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog dialog;

    MusicToggleListener(SettingsDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        GameApplication.getInstance().setShakeEnabled(z);
    }
}
