package com.evteza.GoldenFlower.roulette;

import android.content.Context;
import android.content.DialogInterface;

import com.evteza.GoldenFlower.CommonTool;

/**
 * Opens recharge when amount is 0, otherwise a payment for that amount.
 */
final class ChargeClickListener implements DialogInterface.OnClickListener {	
	final RouletteActivity activity;
	final int amount;

	ChargeClickListener(RouletteActivity paramRouletteActivity, int paramInt) {
		this.activity = paramRouletteActivity;
		this.amount = paramInt;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		try {
			if (amount == 0) {
				CommonTool.startRecharge(this.activity.activityContext);
			} else {
				CommonTool.startPayment((Context) this.activity.activityContext, (double) amount);
			}
		} catch (Exception localException) {
			System.gc();
		}
	}

}
