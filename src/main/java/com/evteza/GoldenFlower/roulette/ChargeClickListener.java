/*
 * Dialog button handler that passes its stored context and amount to CommonTool when clicked; the
 * button index it receives is ignored.
 */
package com.evteza.GoldenFlower.roulette;

import android.content.Context;
import android.content.DialogInterface;

import com.evteza.GoldenFlower.CommonTool;

/**
 * Opens recharge when amount is 0, otherwise a payment for that amount (roulette and slot).
 */
public final class ChargeClickListener implements DialogInterface.OnClickListener {	
	final Context activity;
	final int amount;

	public ChargeClickListener(Context paramContext, int paramInt) {
		this.activity = paramContext;
		this.amount = paramInt;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		try {
			if (amount == 0) {
				CommonTool.startRecharge(this.activity);
			} else {
				CommonTool.startPayment(this.activity, (double) amount);
			}
		} catch (Exception localException) {
			System.gc();
		}
	}

}
