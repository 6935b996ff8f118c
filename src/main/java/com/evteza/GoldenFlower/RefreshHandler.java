/*
 * Turns code 1 into code 10 on activity.handler, the code InformationHandler maps to
 * loadFanAvatars. The forward is skipped while that handler is null, and every other code is
 * ignored.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler
        extends Handler {
    final InformationActivity activity;

    RefreshHandler(InformationActivity informationactivity) {
        super();
        activity = informationactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 1:
                if (activity.handler != null)
                    activity.handler.sendEmptyMessage(10);
                break;
        }
    }
}
