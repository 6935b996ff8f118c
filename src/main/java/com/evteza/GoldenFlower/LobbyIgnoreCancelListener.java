/*
 * Does nothing on click; the activity reference is held but never used.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LobbyIgnoreCancelListener implements DialogInterface.OnClickListener {
	final LobbiesActivity activity;

	LobbyIgnoreCancelListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
