/*
 * Does nothing on cancel; the activity reference is kept but never read.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class LobbyEmptyCancelListener implements DialogInterface.OnCancelListener {
	final LobbiesActivity activity;

	LobbyEmptyCancelListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
