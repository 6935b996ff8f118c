/*
 * Calls the activity's exitToLogo whichever button was pressed.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LobbyRetryClickListener implements DialogInterface.OnClickListener {
	final LobbiesActivity activity;

	LobbyRetryClickListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.exitToLogo();
	}
}
