/*
 * Does nothing on click; the activity reference is kept but never read.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LobbyEmptyClickListener implements DialogInterface.OnClickListener {
	final LobbiesActivity activity;

	LobbyEmptyClickListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
