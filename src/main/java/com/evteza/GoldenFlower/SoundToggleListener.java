/*
 * Stores the new state with setPowerSave. When isPowerSaveEnabled then reports true, it also calls
 * the dialog's resetSettings; unchecking only stores false.
 */
package com.evteza.GoldenFlower;

import android.widget.CompoundButton;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog dialog;

    SoundToggleListener(SettingsDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        GameApplication.getInstance().setPowerSave(z);
        if (GameApplication.getInstance().isPowerSaveEnabled()) {
            this.dialog.resetSettings();
        }
    }
}
