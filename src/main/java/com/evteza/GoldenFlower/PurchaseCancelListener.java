/*
 * Handles the cancel button of the direct purchase prompt, which GoodsAdapter shows when
 * getRoomCount covers the price; it only logs a BuyPropclick cancel event.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.GoldenFlower.util.EventTracer;

final class PurchaseCancelListener implements DialogInterface.OnClickListener {
    final GoodsAdapter adapter;

    PurchaseCancelListener(GoodsAdapter goodsAdapter) {
        this.adapter = goodsAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EventTracer.onEvent("BuyPropclick","cancel");
    }
}
