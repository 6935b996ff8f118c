/*
 * Does nothing on click; it holds the activity but never reads it.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LobbyEmptyDialogListener implements DialogInterface.OnClickListener {
	final LobbiesActivity activity;

	LobbyEmptyDialogListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
