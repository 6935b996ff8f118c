/*
 * Receives results from CommonTool.startPayment; dispatch runs as usual, but no handling is
 * defined.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

final class PaymentHandler extends Handler {

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // 支付结果在此不做处理
    }
}
