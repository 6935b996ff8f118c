/*
 * Finishes the login activity whenever the dialog this listener is set on gets cancelled.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    final GameLoginActivity activity;

    LoginCancelListener(GameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
