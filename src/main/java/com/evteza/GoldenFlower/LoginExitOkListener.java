/*
 * Finishes only the login activity on any button click, leaving the application's current activity
 * open.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LoginExitOkListener implements DialogInterface.OnClickListener {
    final GameLoginActivity activity;

    LoginExitOkListener(GameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
