/*
 * Forwards a click to ChargeDialog.buyGold with this dialog and fixed arguments 5 and 5.
 */
package com.evteza.GoldenFlower.game;

import android.view.View;

final class DialogOptionFiveListener implements View.OnClickListener {

	final ChargeDialog dialog;

	DialogOptionFiveListener(ChargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		ChargeDialog.buyGold(dialog, 5, 5);
	}
}
