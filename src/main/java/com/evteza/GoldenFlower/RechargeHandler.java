/*
 * Receives results from CommonTool.startRecharge; dispatch runs as usual, but no handling is
 * defined.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

final class RechargeHandler extends Handler {

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // 充值结果在此不做处理
    }
}
