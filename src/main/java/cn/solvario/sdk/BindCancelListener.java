/*
 * Re-enables the current page's controls when a waiting dialog is cancelled, so the user can try
 * again. Nothing happens when no page is shown.
 */
package cn.solvario.sdk;

import android.content.DialogInterface;

/**
 * Cancelling the wait for a code or a reply gives the page its controls back.
 */
class BindCancelListener implements DialogInterface.OnCancelListener {
	final BindMobilePhoneActivity activity;

	BindCancelListener(BindMobilePhoneActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		if (activity.currentPage != null)
			activity.currentPage.setControlsEnabled(true);
	}
}
