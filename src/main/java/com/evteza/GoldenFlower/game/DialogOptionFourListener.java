/*
 * Forwards a click to ChargeDialog.buyGold with this dialog and fixed arguments 4 and 1.
 */
package com.evteza.GoldenFlower.game;

import android.view.View;

final class DialogOptionFourListener implements View.OnClickListener {

	final ChargeDialog dialog;

	DialogOptionFourListener(ChargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		ChargeDialog.buyGold(dialog, 4, 1);
	}
}
