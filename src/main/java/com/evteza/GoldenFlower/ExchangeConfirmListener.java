/*
 * Positive button of the game-item exchange dialog. It asks MarketActivity to run exchange mode 2
 * for the pendingGoodsId the adapter read from the item when it was tapped.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class ExchangeConfirmListener implements DialogInterface.OnClickListener {
    final GoodsAdapter adapter;

    ExchangeConfirmListener(GoodsAdapter goodsAdapter) {
        this.adapter = goodsAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MarketActivity.getInstance().exchange(2, this.adapter.pendingGoodsId, null, null, null);
    }
}
