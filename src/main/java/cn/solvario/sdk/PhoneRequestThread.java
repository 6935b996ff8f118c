/*
 * Runs one phone request off the UI thread. The two values go as JSON keys a and b in an
 * AccountInfo of the given type. The reply, which may be null, is posted to the activity's
 * handler, where it is handled on the UI thread.
 */
package cn.solvario.sdk;

import cn.solvario.sdk.entity.AccountInfo;
import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.net2.ServerClient;

import org.json.JSONObject;

/**
 * Sends one phone request (16 ask for a code, 17 bind, 18 and 26 unbind) with its two values and
 * hands the reply to the activity's handler under what.
 */
class PhoneRequestThread extends Thread {
	final BindMobilePhoneActivity activity;
	private int type;
	private String first;
	private String second;
	/**
	 * requestId picks the server request, while what tells the handler which reply this is.
	 */
	private byte requestId;
	private int what;

	PhoneRequestThread(BindMobilePhoneActivity activity, int type, String first, String second, byte requestId, int what) {
		this.activity = activity;
		this.type = type;
		this.first = first;
		this.second = second;
		this.requestId = requestId;
		this.what = what;
	}

	public void run() {
		AccountInfo info = new AccountInfo();
		info.type = type;
		JSONObject json = new JSONObject();
		try {
			json.put("a", first);
			json.put("b", second);
		} catch (Exception e) {
		}
		info.data = json.toString();
		ApiResponse response = ServerClient.getInstance(activity).getChannelMessage(requestId, info);
		activity.handler.sendMessage(activity.handler.obtainMessage(what, response));
	}
}
