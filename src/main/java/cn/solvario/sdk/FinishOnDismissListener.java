/*
 * Dismiss listener that finishes the personal-center activity whenever its dialog is dismissed,
 * however that happens.
 */
package cn.solvario.sdk;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	final PersonalcenterActivity activity;

	FinishOnDismissListener(PersonalcenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}

}
