package com.evteza.GoldenFlower.roulette;

import android.content.DialogInterface;

/**
 * Only logs that the recharge dialog was declined; the screen stays open.
 */
final class ChargeCancelClickListener implements DialogInterface.OnClickListener {	
	final RouletteActivity activity;

	ChargeCancelClickListener(RouletteActivity paramRouletteActivity) {
		this.activity = paramRouletteActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		RouletteActivity.logRoomEvent("GameGotoChargeCancle");
	}

}
