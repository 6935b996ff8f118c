/*
 * Reacts to broadcasts tagged with this app's package name. Chat messages go to handleBroadcast,
 * and alarm ticks drive reconnection. While a connection attempt or heartbeat round is in
 * progress, an alarm only updates the status bar, and when the connection is up it does nothing.
 */
package cn.solvario.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.solvario.sdk.net2.NetworkUtil;

class MessageReceiver extends BroadcastReceiver {
	final ServiceSystemActivity activity;
	MessageReceiver(final ServiceSystemActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts from other packages are ignored; a missing extra simply fails the equality
		// test.
		if (activity.packageName.equals(intent.getStringExtra("packageName"))) {
			if ("cn.solvario.sdk.im.msg".equals(intent.getAction())) {
				activity.handleBroadcast(intent);
			} else if ("cn.solvario.sdk.im.alarm".equals(intent.getAction())) {
				if (activity.connecting) {// 正在连接中
					if (activity.authStatus == 1) {
						activity.showStatusBar("\u6b63\u5728\u8fde\u63a5\u670d\u52a1\u5668...", true);
					}
					return;
				} else if (activity.paused) {// 正在发心跳包
					if (activity.messageConnection == null || !activity.messageConnection.isConnected()) {
						activity.showStatusBar("\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5...", true);
					}
					return;
				} else {
					if (activity.messageConnection != null && activity.messageConnection.isConnected()) {
						return;
					}
				}
				// With network available, a null connection restarts from the address request,
				// while an existing but disconnected one reconnects with the stored parameters.
				if (NetworkUtil.isNetworkAvailable(context)) {
					activity.showStatusBar("\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5...", true);
					if (activity.messageConnection == null) {
						activity.requestIpAndPort();
					} else {
						activity.connectToService();
					}					
				} else {
					activity.showStatusBar("\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u7a0d\u540e\u91cd\u8bd5...", true);
				}				
			}
		}
	}
}
