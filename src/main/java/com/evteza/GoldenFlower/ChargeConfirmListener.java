/*
 * Handles the confirm button of the recharge prompt. It logs a BuyChargeFee confirm event, stores
 * the chosen goods' price, id and name on MarketActivity's shared listener with buying set to
 * true, then starts recharging through CommonTool.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.GoldenFlower.util.EventTracer;

final class ChargeConfirmListener implements DialogInterface.OnClickListener {
    final GoodsAdapter adapter;
    final int goodsId;
    final String name;
    final int price;

    /**
     * The arguments come in this order: price, then goods id, then name, as GoodsAdapter passes
     * them.
     */
    ChargeConfirmListener(GoodsAdapter goodsAdapter, int i, int i2, String str) {
        this.adapter = goodsAdapter;
        this.price = i;
        this.goodsId = i2;
        this.name = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EventTracer.onEvent("BuyChargeFee","confirm");
        // All four listener fields are written before startRecharge is called.
        MarketActivity.getInstance().listener.buying = true;
        MarketActivity.getInstance().listener.price = this.price;
        MarketActivity.getInstance().listener.goodsId = this.goodsId;
        MarketActivity.getInstance().listener.goodsName = this.name;
        CommonTool.startRecharge(this.adapter.context);
    }
}
