/*
 * Closes the charge dialog through its selfRef field when the attached view is clicked.
 */
package com.evteza.GoldenFlower.game;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	final ChargeDialog dialogHolder;

	DialogDismissListener(ChargeDialog dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public final void onClick(View v) {
		dialogHolder.selfRef.dismiss();
	}

}
