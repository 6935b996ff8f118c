/*
 * Handles the two steps of connecting to the chat service on the activity's handler. Message 1
 * carries the ServiceParameters from IpPortRequestTask and either starts the connection or reports
 * failure. Message 2 carries the Boolean from ServiceListTask and, on success, sends an
 * InitMessage that identifies the account or the guest key. Clearing connecting at the end of
 * message 2 and on a failed message 1 lets MessageReceiver's alarm path try again.
 */
package cn.solvario.sdk;

import android.os.Handler;
import android.os.Message;

import cn.solvario.sdk.protocol.InitMessage;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.SdkUtil;
import cn.solvario.sdk.net2.DateUtils2;

class MessageHandler extends Handler {
	final ServiceSystemActivity activity;	
	MessageHandler(final ServiceSystemActivity activity) {
		super();
		this.activity = activity;
	}
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:// 请求IP和端口回调
			activity.parameters = (ServiceParameters) msg.obj;
			
			if (activity.isParametersValid()) {
				activity.connectToService();
			} else {
				activity.showStatusBar("\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5...", true);
				activity.dismissLoadingDialog();
				activity.connecting = false;
			}
							
			break;
		case 2:// 连接服务器回调
			boolean succeed = (Boolean) msg.obj;
			if (succeed) {// 连接成功
				InitMessage init = new InitMessage();
				// 如果已登录
				if (CmgeAppService.currentAccount != null && CmgeAppService.loggedIn) {
					// Logged-in users send their id, name and encrypted password, and the id and
					// name are also kept on the activity; otherwise the server's extraInfo is sent
					// as the key.
					init.userId = activity.serviceId = CmgeAppService.currentAccount.userId;
					init.account = activity.accountName = CmgeAppService.currentAccount.userName;
					init.password = SdkUtil.encrypt(CmgeAppService.currentAccount.password);
				}	else {
					init.key = activity.parameters.extraInfo;
				}
				
				init.douId = Integer.parseInt(CommonUtil.getDouId(activity));
				
				init.sdkVersionId = "2.1.3";
				
				// Service ids are read once and cached on the activity for later reconnects.
				if (DateUtils2.isBlank(activity.serviceIds)) {
					activity.serviceIds = CommonUtil.getServiceIds(activity);
				}
				init.kfIds = activity.serviceIds;
				init.reconnect = activity.authStatus;
				Logger.log("init--->" + init.toString());
				try {
					if (!activity.messageConnection.send(init.encode())) {					
						activity.showStatusBar("\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5...", true);
						// A null connection makes the next alarm in MessageReceiver request a
						// fresh address instead of reconnecting with the old parameters.
						activity.messageConnection = null;
					}
				} catch(Exception e) {
					activity.showStatusBar("\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5...", true);
					activity.messageConnection = null;
				}
				
			} else {
				activity.dismissLoadingDialog();
				activity.showStatusBar("\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5...", true);
				activity.messageConnection = null;
			}
			activity.dismissLoadingDialog();
			activity.connecting = false;
			Logger.log("\u8fde\u63a5\u5b8c\u6210.......");
			break;
		}
	}
}
