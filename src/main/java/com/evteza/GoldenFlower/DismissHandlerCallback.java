package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

/**
 * Handles any message by closing the loading dialog and then showing the activity detail.
 */
final class DismissHandlerCallback implements Handler.Callback {
    final ActivityCenter center;

    DismissHandlerCallback(ActivityCenter activityCenter) {
        this.center = activityCenter;
    }

    @Override
    public final boolean handleMessage(Message message) {
        this.center.loadingDialog.dismiss();
        this.center.showActivityDetail();
        // Returning true marks the message as handled.
        return true;
    }
}
