/*
 * Negative button of the game-item exchange dialog in GoodsAdapter; beyond the dialog closing,
 * clicking it does nothing.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class ExchangeCancelListener implements DialogInterface.OnClickListener {
    final GoodsAdapter adapter;

    ExchangeCancelListener(GoodsAdapter goodsAdapter) {
        this.adapter = goodsAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
