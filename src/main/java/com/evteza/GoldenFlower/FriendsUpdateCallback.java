/*
 * For any message, reloads the activity's unread messages and returns true, so the Handler does
 * not go on to its own handleMessage.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

final class FriendsUpdateCallback implements Handler.Callback {
    final FriendsActivity activity;

    FriendsUpdateCallback(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        activity.loadUnreadMessages();
        return true;
    }
}
