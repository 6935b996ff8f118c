package com.evteza.GoldenFlower;

import android.os.Message;

final class MessageCallbackHandler implements android.os.Handler.Callback
{
    final MessageActivity activity;

    /**
     * Runs on the handler thread once the props have loaded. It dismisses loading, then switches
     * to the exchange tab and rebuilds the list. Returning true marks the message as handled.
     */
    public final boolean handleMessage(Message message)
    {
        activity.loadingDialog.dismiss();
        activity.currentTab = 2;
        activity.selectTab(activity.currentTab);
        activity.refreshList();
        return true;
    }

    MessageCallbackHandler(MessageActivity messageActivity)
    {
        super();
        activity = messageActivity;
    }
}
