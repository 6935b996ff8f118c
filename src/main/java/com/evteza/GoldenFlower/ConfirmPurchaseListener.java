/*
 * When the dialog's confirm button is pressed, sends a gift of the stored amount through FriendApi
 * with the reply going to the activity's responseCallback. It also records that a new friend
 * message exists.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.c.api.FriendApi;

final class ConfirmPurchaseListener
        implements android.content.DialogInterface.OnClickListener {
    final int amount;
    final InformationActivity activity;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        FriendApi.getInstance();
        FriendApi.sendGift(amount, true, 1, activity.responseCallback);
        GameApplication.getInstance().setHasNewFriendMessage(true);
    }

    ConfirmPurchaseListener(InformationActivity informationactivity, int i) {
        activity = informationactivity;
        amount = i;
    }
}
