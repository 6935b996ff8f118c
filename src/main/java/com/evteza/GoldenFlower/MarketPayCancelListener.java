/*
 * When the market's loading dialog is cancelled, dismisses it and clears goods callbacks in
 * VirtualGoodsApi: the actual-goods ones when lastRequestType is 1, and the virtual-goods ones for
 * any other value.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.c.api.VirtualGoodsApi;

final class MarketPayCancelListener implements
		android.content.DialogInterface.OnCancelListener {
	final MarketActivity activity;

	public final void onCancel(DialogInterface dialoginterface) {
		activity.loadingDialog.dismiss();
		if (activity.lastRequestType == 1)
		{
			VirtualGoodsApi.getInstance().clearActualGoodsCallbacks();
		}else
		{
			VirtualGoodsApi.getInstance().clearVirtualGoodsCallbacks();
		}
	}

	MarketPayCancelListener(MarketActivity marketActivity) {
		super();
		activity = marketActivity;
	}
}
