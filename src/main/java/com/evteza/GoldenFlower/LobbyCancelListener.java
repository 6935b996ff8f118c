/*
 * When the dialog is cancelled, dismisses the lobby's loading dialog and then calls
 * RoomApi.clearLoginAward.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.c.api.RoomApi;

final class LobbyCancelListener implements DialogInterface.OnCancelListener {
	final LobbiesActivity activity;

	LobbyCancelListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.loadingDialog.dismiss();
		RoomApi.getInstance().clearLoginAward();
	}
}
