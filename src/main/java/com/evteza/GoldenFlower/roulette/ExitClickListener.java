package com.evteza.GoldenFlower.roulette;

import android.content.DialogInterface;

/**
 * Closes the roulette screen when the exit button is pressed.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {	
	final RouletteActivity activity;

	ExitClickListener(RouletteActivity paramRouletteActivity) {
		this.activity = paramRouletteActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.requestFinish();
	}


}
