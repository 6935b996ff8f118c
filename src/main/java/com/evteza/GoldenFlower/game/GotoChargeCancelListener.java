/*
 * Dialog click handler that only records the GameGotoChargeCancle event through the activity's
 * room logging and takes no other action.
 */
package com.evteza.GoldenFlower.game;

import android.content.DialogInterface;

final class GotoChargeCancelListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    GotoChargeCancelListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        activity.logRoomEvent("GameGotoChargeCancle");
    }

}
