/*
 * Click listener for the charge dialog's close image; it dismisses the dialog through the self
 * field that onCreate fills.
 */
package com.evteza.GoldenFlower.roulette;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {

	final ChargeDialog dialog;

	CloseDialogClickListener(final ChargeDialog theDialog) {
		this.dialog = theDialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.self.dismiss();
	}

}
