/*
 * Dialog button handler that asks its roulette screen to close through requestFinish, ignoring
 * which button was pressed.
 */
package com.evteza.GoldenFlower.roulette;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final RouletteActivity activity;

	ConfirmClickListener(RouletteActivity paramRouletteActivity) {
		this.activity = paramRouletteActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.requestFinish();
	}

}
