/*
 * Closes the dialog whose button was clicked.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ModifyInfoDialog dialog;

	CancelClickListener(ModifyInfoDialog modifyInfoDialog) {
		this.dialog = modifyInfoDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The parameter shadows the field, so this closes the clicked dialog, such as the avatar
		// chooser, not ModifyInfoDialog itself.
		dialog.dismiss();
	}
}
