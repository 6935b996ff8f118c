package com.evteza.GoldenFlower.roulette;

import android.content.DialogInterface;

/**
 * Closes the roulette screen when its dialog is cancelled.
 */
final class RouletteCancelListener implements DialogInterface.OnCancelListener {	
	final  RouletteActivity activity;

	RouletteCancelListener(RouletteActivity rouletteActivity) {
		this.activity = rouletteActivity;
	}

	public final void onCancel(DialogInterface paramDialogInterface) {
		this.activity.requestFinish();
	}


}
