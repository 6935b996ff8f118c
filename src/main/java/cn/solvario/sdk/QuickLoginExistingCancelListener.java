/*
 * Cancel listener put on a countdown dialog that is already showing. Cancelling that dialog marks
 * the quick-login task cancelled, so its result is only logged.
 */
package cn.solvario.sdk;

import android.content.DialogInterface;

class QuickLoginExistingCancelListener implements DialogInterface.OnCancelListener {
	final QuickLoginTask task; final LoginActivity activity;
	QuickLoginExistingCancelListener(QuickLoginTask task, LoginActivity activity){
		this.task = task;
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}
}
