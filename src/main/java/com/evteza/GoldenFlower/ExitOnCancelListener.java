/*
 * Cancelling the activity's loading dialog dismisses it, clears FriendApi's stored buy-props
 * result, then finishes the InformationActivity, so backing out of the wait also leaves the
 * screen.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.c.api.FriendApi;

final class ExitOnCancelListener
        implements android.content.DialogInterface.OnCancelListener {
    final InformationActivity activity;

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        activity.loadingDialog.dismiss();
        FriendApi.getInstance();
        FriendApi.clearBuyPropsResult();
        activity.finish();
    }

    ExitOnCancelListener(InformationActivity informationactivity) {
        activity = informationactivity;
    }
}
