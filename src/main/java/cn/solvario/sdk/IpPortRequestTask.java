/*
 * Fetches the chat server address from ServerClient, parses it with parseParameters, and posts it
 * as message 1, which MessageHandler stores as activity.parameters before connecting.
 */
package cn.solvario.sdk;

import android.os.Message;

import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ServerClient;

class IpPortRequestTask implements Runnable {
	final ServiceSystemActivity activity;
	IpPortRequestTask(final ServiceSystemActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage(1);
		String ipPort = ServerClient.getInstance(activity).fetchAddress();
		Logger.log("IP\u548c\u7aef\u53e3\u53f7--->" + ipPort);
		msg.obj = activity.parseParameters(ipPort);			
		msg.sendToTarget();
	}

}
