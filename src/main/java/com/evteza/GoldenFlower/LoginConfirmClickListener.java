/*
 * Click counterpart of the back-press cancel listener. Result code 2 closes the login activity and
 * the current activity; any other code starts the lobby.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LoginConfirmClickListener implements DialogInterface.OnClickListener {
    final GameLoginActivity activity;

    LoginConfirmClickListener(GameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // loginResponse must already be non-null here, or this throws NullPointerException.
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
