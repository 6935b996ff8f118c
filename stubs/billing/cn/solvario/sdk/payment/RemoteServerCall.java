package cn.solvario.sdk.payment;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay-style payer (a billing SDK that no registry serves). It answers the
 * order with "resultStatus={6001}" (the user cancelled) unless a test sets paid, then 9000.
 */
public class RemoteServerCall {
	/** Set only by a test: the payer reports the payment as made. */
	public static boolean paid = false;

	public void call(String request, Activity activity, Handler handler) {
		String status = paid && request != null ? "9000" : "6001";
		handler.sendMessage(handler.obtainMessage(1, "resultStatus={" + status + "};memo={};result={" + request + "}"));
	}
}
