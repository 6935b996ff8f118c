/*
 * Opens UpdateActivity with a Bundle under extra update_msg holding update_flag set to 1.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class UpdateLaunchListener implements DialogInterface.OnClickListener {
	final LobbiesActivity activity;

	UpdateLaunchListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button pressed is ignored; any click starts the update screen.
		Intent intent = new Intent(this.activity, UpdateActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("update_msg", bundle);
		bundle.putInt("update_flag", 1);
		this.activity.startActivity(intent);
	}
}
