/*
 * Task that LoginLayout posts 3 s after showing the countdown dialog. If the dialog was cancelled
 * in the meantime it does nothing; otherwise it checks connectivity and either closes the dialog
 * with a toast or simulates a login-button click.
 */
package cn.solvario.ui;

import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.NetworkUtil;

class DelayedLoginRunnable implements Runnable {
	final LoginLayout owner;

	DelayedLoginRunnable(LoginLayout layout) {
		owner = layout;
	}

	public void run() {
		if (owner.countdownDialog != null && owner.countdownDialog.isShowing()) {
			if (!NetworkUtil.isNetworkAvailable(owner.activity)) {
				CommonUtil.showToast(owner.activity, "网络连接失败，请检查网络设置");
				owner.countdownDialog.cancel();
			} else {
				owner.onClick(owner.loginButton);
			}
		}
	}
}
