/*
 * Finishes the login activity when the dialog it is set on is cancelled, for example by a back
 * press.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LoginBackCancelListener implements DialogInterface.OnCancelListener {
    final GameLoginActivity activity;

    LoginBackCancelListener(GameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
