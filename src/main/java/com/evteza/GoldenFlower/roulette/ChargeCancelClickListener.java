package com.evteza.GoldenFlower.roulette;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Only logs that the recharge dialog was declined (roulette and slot); the screen stays open.
 */
public final class ChargeCancelClickListener implements DialogInterface.OnClickListener {	
	final Context activity;

	public ChargeCancelClickListener(Context paramContext) {
		this.activity = paramContext;
	}

	public final void onClick(DialogInterface dialog, int which) {
		RouletteActivity.logRoomEvent("GameGotoChargeCancle");
	}

}
