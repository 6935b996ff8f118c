package cn.solvario.sdk.payment;

import android.app.Activity;

/**
 * Stand-in for the Alipay-style payer's check that its secure payment service can run (a billing
 * SDK that no registry serves). The stand-in payer is always there.
 */
public class ActivityChecker {
	public ActivityChecker(Activity activity, Object options) {
	}

	public boolean check() {
		return true;
	}
}
