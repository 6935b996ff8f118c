/*
 * Turns replies from the exchange dialogs into MarketActivity.exchange calls for the adapter's
 * pendingGoodsId. A single string becomes mode 0, passed as the fourth argument; three strings
 * become mode 1.
 */
package com.evteza.GoldenFlower;

import com.evteza.callback.StatusListener;

final class GoodsAdapterCallback implements StatusListener {
    final GoodsAdapter adapter;

    GoodsAdapterCallback(GoodsAdapter goodsAdapter) {
        this.adapter = goodsAdapter;
    }

    @Override
    public final void onMessage(String str) {
        MarketActivity.getInstance().exchange(0, this.adapter.pendingGoodsId, null, str, null);
    }

    @Override
    public final void onNotify(String str, String str2, String str3) {
        MarketActivity.getInstance().exchange(1, this.adapter.pendingGoodsId, str, str2, str3);
    }
}
