/*
 * Keeps the charge flow's single progress dialog in a static field that callers assign; close
 * hands the delayed closing to SecurityCheckTask on a new thread.
 */
package cn.solvario.sdk.net2;

import android.app.Dialog;

/**
 * The progress dialog of the charge flow. dismiss() closes it at once; close() leaves it up while
 * the charge starts, for ChargeActivity.showTime seconds (see SecurityCheckTask).
 */
public class ChargeStatusUtil {
	public static Dialog dialog;

	public static void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public static void close() {
		new Thread(new SecurityCheckTask(new ChargeStatusUtil())).start();
	}
}
