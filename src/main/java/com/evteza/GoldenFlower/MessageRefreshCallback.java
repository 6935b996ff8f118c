/*
 * Handler callback that rebuilds the message list for every message, whatever its what, and
 * returns true so that the Handler's own handleMessage is not called.
 */
package com.evteza.GoldenFlower;

import android.os.Message;

final class MessageRefreshCallback implements android.os.Handler.Callback
{
    final MessageActivity activity;

    public final boolean handleMessage(Message message)
    {
        activity.refreshList();
        return true;
    }

    MessageRefreshCallback(MessageActivity messageActivity)
    {
        super();
        activity = messageActivity;
    }
}
