/*
 * Dialog click listener whose onClick runs no code for any button, so clicking the button it is
 * set on does nothing of its own.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class MarketNoOpClickListener implements DialogInterface.OnClickListener
{
    final MarketActivity activity;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    MarketNoOpClickListener(MarketActivity marketActivity)
    {
        super();
        activity = marketActivity;
    }
}
