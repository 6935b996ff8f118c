/*
 * Opens the chat socket for ServiceSystemActivity and reports the outcome to MessageHandler as
 * message 2 with a Boolean.
 */
package cn.solvario.sdk;

import android.os.Message;

import cn.solvario.sdk.net.ImConnection;
import cn.solvario.sdk.net2.Logger;

class ServiceListTask implements Runnable {
	final ServiceSystemActivity activity;
	ServiceListTask(final ServiceSystemActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.connecting = true;
		Logger.log("\u5f00\u59cb\u8fde\u63a5.......");
		activity.messageConnection = new ImConnection(activity);
		
		Logger.log("\u767c\u9001---");
		boolean succeed = false;
		int retry = 0;
		boolean connectResult;
		// Up to three attempts: a false result retries, but an exception stops at once. Failing
		// twice and then succeeding leaves retry at 3 and succeed true.
		while (retry < 3) {
			retry++;
			
			try {
				connectResult = activity.messageConnection.connect2(activity.parameters.host.trim(), activity.parameters.port);
				
			} catch (Exception e) {
				break;
			}
			
			if (!connectResult) {
				continue;
			}
			
			succeed = true;
			break;
		}
		
		Message msg = activity.handler.obtainMessage(2);
		msg.obj = succeed;
		msg.sendToTarget();
		Logger.log("--\u9023\u63a5\u6b21\u6578----" + retry);
	}

}
