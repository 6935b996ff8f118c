/*
 * Handles the confirm button of the direct purchase prompt. It logs a BuyPropclick confirm event,
 * records price, goods id and name on MarketActivity's shared listener, then asks MarketActivity
 * to request that goods id.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.GoldenFlower.util.EventTracer;

final class PropConfirmListener implements DialogInterface.OnClickListener {
    final GoodsAdapter adapter;
    final int goodsId;
    final String name;
    final int price;

    /**
     * The arguments come in this order: price, then goods id, then name, as GoodsAdapter passes
     * them.
     */
    PropConfirmListener(GoodsAdapter goodsAdapter, int i, int i2, String str) {
        this.adapter = goodsAdapter;
        this.price = i;
        this.goodsId = i2;
        this.name = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EventTracer.onEvent("BuyPropclick","Confirm");
        // buying=false marks a direct purchase, as opposed to one that follows a recharge.
        MarketActivity.getInstance().listener.buying = false;
        // The listener's fields are all written before requestGoods is called.
        MarketActivity.getInstance().listener.price = this.price;
        MarketActivity.getInstance().listener.goodsId = this.goodsId;
        MarketActivity.getInstance().listener.goodsName = this.name;
        MarketActivity.getInstance().requestGoods(this.goodsId);
    }
}
