/*
 * Applies the slider value while it moves, but only for changes the user makes: it unchecks
 * batterySaveCheck, calls setBgVolume with progress/100 and has CommonTool re-apply the lobby
 * volume.
 */
package com.evteza.GoldenFlower;

import android.widget.SeekBar;

final class EffectVolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsDialog dialog;

    EffectVolumeSeekBarListener(SettingsDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // z is false for setProgress calls made in code, so those neither clear the checkbox nor
        // change volume; a drag to 40 gives 0.4.
        if (z) {
            this.dialog.batterySaveCheck.setChecked(false);
            GameApplication.getInstance().setBgVolume(((float) seekBar.getProgress()) / 100.0f);
            CommonTool.adjustLobbyVolume();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
