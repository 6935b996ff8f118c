/*
 * Does nothing on click; it keeps the activity but never reads it.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LobbyIgnoreClickListener implements DialogInterface.OnClickListener {
	final LobbiesActivity activity;

	LobbyIgnoreClickListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
