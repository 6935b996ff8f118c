package com.tenpay.android.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for Tenpay's payment service helper (a billing SDK that no registry serves). It answers
 * "not installed", and an unpaid pay() result, unless a test sets installed or paid itself.
 */
public class TenpayServiceHelper {
	/** Set only by a test: the Tenpay service counts as installed. */
	public static boolean installed = false;
	/** Set only by a test: pay() reports the payment as made. */
	public static boolean paid = false;

	public TenpayServiceHelper(Activity activity) {
	}

	public void setLogEnabled(boolean enabled) {
	}

	public boolean isTenpayServiceInstalled(int version) {
		return installed;
	}

	/** The user is offered the install and declines it. */
	public void installTenpayService(DialogInterface.OnCancelListener listener, String path) {
		if (listener != null)
			listener.onCancel(null);
	}

	/** Posts the URL-encoded result {statusCode, info, result} to the handler under what. */
	public boolean pay(Map<String, String> params, Handler handler, int what) {
		String json = paid ? "{\"statusCode\":\"0\",\"info\":\"paid\",\"result\":\"" + params.get("token_id") + "\"}"
				: "{\"statusCode\":\"66200003\",\"info\":\"user cancelled\",\"result\":\"\"}";
		handler.sendMessage(handler.obtainMessage(what, URLEncoder.encode(json)));
		return true;
	}
}
