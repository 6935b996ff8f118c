/*
 * Sends heartbeats over the activity's chat connection on a separate thread. Each round sets
 * paused, clears heartbeatReceived, and sends up to four times, sleeping retryInterval seconds
 * after each send. A round stops early once the acknowledgement flag is set elsewhere. A failed
 * send or four unacknowledged sends close the socket, and paused is reset on exit.
 */
package cn.solvario.sdk;

import cn.solvario.sdk.net2.Logger;

class AuthThread extends Thread {
	final ServiceSystemActivity activity;
	private int heartbeatPeriod = 0;// 心跳包发送周期
	private int retryInterval = 0;// 重试发送时间间隔
	private byte[] heartbeatPacket = new byte[]{4};
	public AuthThread(final ServiceSystemActivity activity, int heartbeatPeriod, int retryInterval) {
		super();
		this.activity = activity;
		this.heartbeatPeriod = heartbeatPeriod;
		this.retryInterval = retryInterval;
	}
	public void run() {
		
		if (activity.messageConnection == null) {
			return;
		}
		boolean closeConnection;
		try {
			while (activity.messageConnection.isConnected()) {
				activity.paused = true;
				activity.heartbeatReceived = false;// 表示是否收到心跳包确认					
				int i;
				for (i = 0; i < 4 && !activity.heartbeatReceived; i++) {
					Logger.log("\u53d1\u9001\u5fc3\u8df3\u5305-->");
					closeConnection = false;
					if (activity.messageConnection.isConnected() && activity.messageConnection.send(heartbeatPacket)) {
						try {								
							Thread.sleep(retryInterval * 1000);
						} catch (InterruptedException e) {
						}
					} else {
						Logger.log("\u53d1\u9001\u5fc3\u8df3\u5305\u5931\u8d25");
						closeConnection = true;
					}
					
					if (closeConnection) {
						activity.messageConnection.closeSocket();
						activity.paused = false;
						return;
					}
				}
				Logger.log("\u53d1\u9001\u5fc3\u8df3\u5305\u6b21\u6570--->" + i);
				if (i >= 4 && !activity.heartbeatReceived) {// 发送心跳包没有收到回复
					activity.messageConnection.closeSocket();
					activity.paused = false;
					break;
				}
				
				try {
					// Sleeps out the rest of the period: with heartbeatPeriod 60 and retryInterval
					// 5, an acknowledgement after the first send gives i = 1 and a 55-second wait,
					// so rounds start about every 60 seconds.
					Thread.sleep((heartbeatPeriod - i * retryInterval) * 1000);
				} catch (InterruptedException e) {
				}
			}
		} catch (Exception e2) {			
		}
		
		activity.paused = false;
	}
	
}
