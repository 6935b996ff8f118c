/*
 * Forwards a click to ChargeDialog.buyGold with this dialog and fixed arguments 6 and 15.
 */
package com.evteza.GoldenFlower.game;

import android.view.View;

final class DialogOptionSixListener implements View.OnClickListener {

	final ChargeDialog dialog;

	DialogOptionSixListener(ChargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		ChargeDialog.buyGold(dialog, 6, 15);
	}

}
