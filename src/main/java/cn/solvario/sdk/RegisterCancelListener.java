/*
 * Cancel listener for the registration dialog. It sets the register task's cancelled flag so the
 * task's result is only logged.
 */
package cn.solvario.sdk;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnCancelListener {
	final RegisterTask task; final LoginActivity activity;
	RegisterCancelListener(RegisterTask task, LoginActivity activity){
		this.task = task;
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}
}
