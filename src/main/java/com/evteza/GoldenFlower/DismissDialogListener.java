/*
 * Click listener that closes the help dialog it was created with.
 */
package com.evteza.GoldenFlower;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final GameTripHelpDialog dialog;

	DismissDialogListener(GameTripHelpDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
