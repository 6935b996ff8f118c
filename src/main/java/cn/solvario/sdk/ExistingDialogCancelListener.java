/*
 * Cancel listener attached to a countdown dialog that is already showing. Cancelling it sets the
 * login task's cancelled flag, so the task's result is only logged.
 */
package cn.solvario.sdk;

import android.content.DialogInterface;

class ExistingDialogCancelListener implements DialogInterface.OnCancelListener {
	final LoginTask task; final LoginActivity activity;
	ExistingDialogCancelListener(LoginTask task, LoginActivity activity){
		this.task = task;
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}
	
}
