/*
 * Does nothing on click; the activity reference is kept but never read.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LobbyNoopClickListener implements DialogInterface.OnClickListener {
	final LobbiesActivity activity;

	LobbyNoopClickListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
