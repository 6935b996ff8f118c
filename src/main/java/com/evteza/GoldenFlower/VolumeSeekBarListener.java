/*
 * Applies the slider to setSoundVolume while it moves, scaling progress by 1/100, so 75 becomes
 * 0.75.
 */
package com.evteza.GoldenFlower;

import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsDialog dialog;

    VolumeSeekBarListener(SettingsDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user drags count; progress changes made in code neither uncheck batterySaveCheck
        // nor change volume.
        if (z) {
            this.dialog.batterySaveCheck.setChecked(false);
            GameApplication.getInstance().setSoundVolume(((float) seekBar.getProgress()) / 100.0f);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
