/*
 * On any button click, opens the update activity with the token from the stored server info, so
 * loginResponse must be non-null by then.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LoginRetryClickListener implements DialogInterface.OnClickListener {
    final GameLoginActivity activity;

    LoginRetryClickListener(GameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameLoginActivity.startUpdateActivity(activity, activity.loginResponse.getToken());
    }
}
