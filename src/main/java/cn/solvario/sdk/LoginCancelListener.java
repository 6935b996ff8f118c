/*
 * Cancel listener for the login task's own loading dialog. Setting cancelled makes handleResult
 * only log and leave the UI alone.
 */
package cn.solvario.sdk;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
	final LoginTask task; final LoginActivity activity;
	LoginCancelListener(LoginTask task, LoginActivity activity){
		this.task = task;
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}
	
}
