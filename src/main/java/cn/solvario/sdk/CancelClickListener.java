/*
 * Click handler for the loading dialog's cancel button. Cancelling the dialog fires any cancel
 * listener that was set on it.
 */
package cn.solvario.sdk;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final LoadingDialog dialog;
	final LoginActivity activity;

	CancelClickListener(LoadingDialog dialog, LoginActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
	
}
