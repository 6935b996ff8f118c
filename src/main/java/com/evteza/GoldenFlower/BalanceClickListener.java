/*
 * On click, starts a recharge when amount is exactly zero and otherwise a payment for amount;
 * which button was pressed is not checked.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class BalanceClickListener implements DialogInterface.OnClickListener {
	final LobbiesActivity activity;
	final double amount;

	BalanceClickListener(LobbiesActivity lobbiesActivity, double amount) {
		this.activity = lobbiesActivity;
		this.amount = amount;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.amount == 0.0D)
			CommonTool.startRecharge(this.activity);
		else
			CommonTool.startPayment(this.activity, this.amount);
	}
}
