/*
 * On dialog cancel, a result code of 2 in the stored server info finishes both the login activity
 * and the application's current activity. Any other code moves on to the lobby.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LoginBackPressListener implements DialogInterface.OnCancelListener {
    final GameLoginActivity activity;

    LoginBackPressListener(GameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (activity.loginResponse.getResultCode() == 2) {
            activity.finish();
            if (GameApplication.getInstance().getCurrentActivity() != null) {
                GameApplication.getInstance().getCurrentActivity().finish();
            }
        } else {
            activity.startLobby();
        }
    }
}
