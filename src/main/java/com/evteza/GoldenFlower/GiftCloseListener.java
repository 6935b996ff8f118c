/*
 * Dismisses the login gift dialog and then, only if a LobbiesActivity instance exists, shows that
 * activity's floating view again.
 */
package com.evteza.GoldenFlower;

import android.view.View;

final class GiftCloseListener implements View.OnClickListener {
	final LoginGiftDialog dialog;

	GiftCloseListener(LoginGiftDialog giftDialog) {
		dialog = giftDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		if (LobbiesActivity.getInstance() != null) {
			LobbiesActivity.getInstance().showFloatingView();
		}
	}
}
