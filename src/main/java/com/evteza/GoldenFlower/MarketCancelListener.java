/*
 * Runs when the market's loading dialog is cancelled: it dismisses that dialog and then calls
 * clearBuyProps on the shared MallApi instance.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.c.api.MallApi;

final class MarketCancelListener implements android.content.DialogInterface.OnCancelListener {
	final MarketActivity activity;

	public final void onCancel(DialogInterface dialoginterface) {
		activity.loadingDialog.dismiss();
		MallApi.getInstance().clearBuyProps();
	}

	MarketCancelListener(MarketActivity marketActivity) {
		super();
		activity = marketActivity;
	}
}
