/*
 * Same check as DelayedLoginRunnable, but when the network is available it simulates a
 * trial-button click (ID 103) instead of a login click.
 */
package cn.solvario.ui;

import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.NetworkUtil;

class DelayedTrialRunnable implements Runnable {
	final LoginLayout owner;

	DelayedTrialRunnable(LoginLayout layout) {
		owner = layout;
	}

	public void run() {
		if (owner.countdownDialog != null && owner.countdownDialog.isShowing()) {
			if (!NetworkUtil.isNetworkAvailable(owner.activity)) {
				CommonUtil.showToast(owner.activity, "网络连接失败，请检查网络设置");
				owner.countdownDialog.cancel();
			} else {
				owner.onClick(owner.trialButton);
			}
		}
	}
}
