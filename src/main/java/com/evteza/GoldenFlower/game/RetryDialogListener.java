/*
 * Dialog click listener that calls exitGame(1) on the activity, whichever button was pressed,
 * since which is ignored.
 */
package com.evteza.GoldenFlower.game;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	RetryDialogListener(GameActivity activity_){
		this.activity = activity_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.exitGame(1);
	}
}
