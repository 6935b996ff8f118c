/*
 * When the dialog it is attached to is cancelled, dismisses the activity's loading dialog and then
 * finishes the friends activity.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class FriendsCancelListener implements DialogInterface.OnCancelListener {
    final FriendsActivity activity;

    FriendsCancelListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.loadingDialog.dismiss();
        activity.finish();
    }
}
