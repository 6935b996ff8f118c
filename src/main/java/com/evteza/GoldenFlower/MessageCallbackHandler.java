package com.evteza.GoldenFlower;

import android.os.Message;

final class MessageCallbackHandler implements android.os.Handler.Callback
{
    final MessageActivity activity;

    /**
     * Runs on the handler thread once the props have loaded. It dismisses loading and then
     * rebuilds the tabs, list, counts and buttons in that order. Returning true marks the message
     * as handled.
     */
    public final boolean handleMessage(Message message)
    {
        activity.loadingDialog.dismiss();
        activity.clearTabs();
        activity.showTab(activity.currentTab);
        activity.refreshList();
        activity.updateCounts();
        activity.updateButtons();
        return true;
    }

    MessageCallbackHandler(MessageActivity messageActivity)
    {
        super();
        activity = messageActivity;
    }
}
