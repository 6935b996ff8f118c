/*
 * Cancel listener for the quick-login task's own loading dialog. Setting cancelled makes
 * handleQuickLoginResult only log.
 */
package cn.solvario.sdk;

import android.content.DialogInterface;

class QuickLoginCancelListener implements DialogInterface.OnCancelListener {
	final QuickLoginTask task; final LoginActivity activity;
	QuickLoginCancelListener(QuickLoginTask task, LoginActivity activity){
		this.task = task;
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}
	
}
