/*
 * Applies the brightness slider only when the user lets go of it. The value is clamped, written to
 * the system brightness setting, read back, and copied onto the dialog's window so the screen
 * changes at once. Releasing the slider also unchecks the dialog's batterySaveCheck.
 */
package com.evteza.GoldenFlower;

import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsDialog dialog;

    BrightnessSeekBarListener(SettingsDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.dialog.batterySaveCheck.setChecked(false);
        int progress = seekBar.getProgress();
        // keep the screen from getting too dark
        if (progress < 30) {
            progress = 30;
        }
        // Example: released at 10, progress becomes 30 and is stored; read back as 30, the window
        // gets 30/255 ≈ 0.118, while a missing setting reads as 255 and gives 1.0.
        Settings.System.putInt(this.dialog.context.getContentResolver(), "screen_brightness", progress);
        int i = Settings.System.getInt(this.dialog.context.getContentResolver(), "screen_brightness", 255);
        WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
        float f = ((float) i) / 255.0f;
        // A read-back of 0 gives 0.0, which fails this range check and leaves the window
        // brightness as it was.
        if (f > 0.0f && f <= 1.0f) {
            attributes.screenBrightness = f;
        }
        this.dialog.getWindow().setAttributes(attributes);
    }
}
