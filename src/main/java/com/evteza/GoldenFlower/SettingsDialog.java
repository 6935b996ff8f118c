/*
 * Shows the game settings: three check boxes for GameApplication's power-save, shake and speaker
 * flags, a brightness bar and two volume bars. onCreate reads current values into the widgets and
 * attaches separate listener objects that receive this dialog. resetSettings sets brightness back
 * to 30 and both volumes to zero. It uses the bars set up in onCreate, so it must run after the
 * dialog is created.
 */
package com.evteza.GoldenFlower;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zjh.cmge.R;

public final class SettingsDialog extends Dialog
{
	CheckBox batterySaveCheck;

	Context context;

	SeekBar lightSeekBar;

	SeekBar secondaryAudioSeekBar;
	
	SeekBar audioSeekBar;

	CheckBox shakeCheck;

	CheckBox speakerCheck;

	public SettingsDialog(Context context1)
	{
	    super(context1,R.style.Login_Fullscreen);
		context = context1;
	}

	public final void resetSettings()
	{
		// Writes the system brightness (0 to 255) and reads it back, defaulting to 255 when
		// absent. The value 30 becomes 30/255, about 0.12, for this window.
		Settings.System.putInt(context.getContentResolver(), "screen_brightness", 30);
		int i = Settings.System.getInt(context.getContentResolver(), "screen_brightness", 0xff);
		WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
		float f = (float)i / 255F;
		// A value of 0 or above 255 leaves the window brightness unchanged.
		if(f > 0.0F && f <= 1.0F)
			layoutparams.screenBrightness = f;
		getWindow().setAttributes(layoutparams);
		lightSeekBar.setProgress(30);
		secondaryAudioSeekBar.setMax(100);
		secondaryAudioSeekBar.setProgress(0);
		audioSeekBar.setMax(100);
		audioSeekBar.setProgress(0);
		// Both volumes are stored as fractions from 0 to 1, matching the 0 to 100 bars.
		GameApplication.getInstance().setBgVolume(0.0F);
		GameApplication.getInstance().setSoundVolume(0.0F);
		CommonTool.adjustLobbyVolume();
	}

	@Override
	protected final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.game_setting);
		ImageView imageview = (ImageView)findViewById(R.id.dialog_button_close);
		imageview.setOnClickListener(new DialogDismissListener(this));
		batterySaveCheck = (CheckBox)findViewById(R.id.cb_save_battery);
		batterySaveCheck.setChecked(GameApplication.getInstance().isPowerSaveEnabled());
		batterySaveCheck.setOnCheckedChangeListener(new SoundToggleListener(this));
		shakeCheck = (CheckBox)findViewById(R.id.cb_save_shake);
		shakeCheck.setChecked(GameApplication.getInstance().isShakeEnabled());
		shakeCheck.setOnCheckedChangeListener(new MusicToggleListener(this));
		speakerCheck = (CheckBox)findViewById(R.id.cb_close_spker);
		speakerCheck.setChecked(GameApplication.getInstance().isSpeakerClosed());
		speakerCheck.setOnCheckedChangeListener(new VibrationToggleListener(this));
		lightSeekBar = (SeekBar)findViewById(R.id.setting_light_seekbar);
		// The range matches the system brightness scale, so the stored value is used as progress
		// directly.
		lightSeekBar.setMax(255);
		int i = Settings.System.getInt(context.getContentResolver(), "screen_brightness", 0xff);
		lightSeekBar.setProgress(i);
		lightSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
		audioSeekBar = (SeekBar)findViewById(R.id.setting_audio_seekbar);
		audioSeekBar.setMax(100);
		// Converts the volume fraction to a bar position: 0.5 gives 50, and the cast truncates, so
		// 0.555 gives 55.
		int j = (int)(100F * GameApplication.getInstance().getSoundVolume());
		audioSeekBar.setProgress(j);
		audioSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
		secondaryAudioSeekBar = (SeekBar)findViewById(R.id.setting_audio_seekbar_1);
		secondaryAudioSeekBar.setMax(100);
		int k = (int)(100F * GameApplication.getInstance().getBgVolume());
		secondaryAudioSeekBar.setProgress(k);
		secondaryAudioSeekBar.setOnSeekBarChangeListener(new EffectVolumeSeekBarListener(this));
	}
}
