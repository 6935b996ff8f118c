/*
 * Dialog button listener whose click does nothing beyond the dialog's own behavior, for buttons
 * that need no action.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class NoopClickListener
        implements android.content.DialogInterface.OnClickListener {
    final InformationActivity activity;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }

    NoopClickListener(InformationActivity informationactivity) {
        activity = informationactivity;
    }
}
