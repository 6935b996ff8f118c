/*
 * Click listener that closes the message screen by finishing its activity, whatever view it is
 * attached to.
 */
package com.evteza.GoldenFlower;

import android.view.View;

final class MessageCloseListener implements View.OnClickListener
{
    final MessageActivity activity;

    public final void onClick(View view)
    {
        activity.finish();
    }

    MessageCloseListener(MessageActivity messageActivity)
    {
        super();
        activity = messageActivity;
    }
}
