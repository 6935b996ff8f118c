/*
 * Handles the cancel button of the recharge prompt that GoodsAdapter.onClick shows when
 * getRoomCount is below the price; it only records a BuyChargeFee cancel event.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.GoldenFlower.util.EventTracer;

final class ChargeCancelListener implements DialogInterface.OnClickListener {
    final GoodsAdapter adapter;

    ChargeCancelListener(GoodsAdapter goodsAdapter) {
        this.adapter = goodsAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EventTracer.onEvent("BuyChargeFee","cancel");
    }
}
