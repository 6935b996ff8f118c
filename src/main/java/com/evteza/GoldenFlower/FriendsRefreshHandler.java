/*
 * Relays code 1 to the activity's main handler as code 6, which refreshes avatars there; any other
 * code is ignored.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

final class FriendsRefreshHandler extends Handler {
    final FriendsActivity activity;

    FriendsRefreshHandler(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // Forward to the main handler
                // Nothing is sent while the main handler is still null.
                if (activity.handler != null) {
                    activity.handler.sendEmptyMessage(6);
                }
                break;
        }
    }
}
