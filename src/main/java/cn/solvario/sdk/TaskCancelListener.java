/*
 * When an ActionTask's loading dialog is cancelled, sets the task's cancelled flag so
 * onPostExecute skips the result; the fetch itself keeps running.
 */
package cn.solvario.sdk;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
	final ActionTask task;
	final PersonalcenterActivity activity;
	TaskCancelListener(ActionTask task, PersonalcenterActivity activity) {
		this.task = task;
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}

}
