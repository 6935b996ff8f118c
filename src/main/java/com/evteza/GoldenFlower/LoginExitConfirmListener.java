/*
 * On any button click, finishes the login activity and then the application's current activity if
 * one is recorded, so both screens close.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LoginExitConfirmListener implements DialogInterface.OnClickListener {
    final GameLoginActivity activity;

    LoginExitConfirmListener(GameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
        if (GameApplication.getInstance().getCurrentActivity() != null) {
            GameApplication.getInstance().getCurrentActivity().finish();
        }
    }
}
