/*
 * Forwards every checked-state change, whether the user or code made it, to
 * GameApplication.setSpeakerClosed.
 */
package com.evteza.GoldenFlower;

import android.widget.CompoundButton;

final class VibrationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog dialog;

    VibrationToggleListener(SettingsDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        GameApplication.getInstance().setSpeakerClosed(z);
    }
}
