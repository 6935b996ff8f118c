/*
 * Logs the client out and clears the manager's static instance. It then sends user actions through
 * the manager reference held here, which is still usable after the static one is cleared.
 */
package cn.solvario.sdk;

import cn.solvario.sdk.net2.ServerClient;

class ShutdownRunnable implements Runnable {
	final SolvarioSDKManager solvarioSDKManager;

	ShutdownRunnable(SolvarioSDKManager solvarioSDKManager) {
		this.solvarioSDKManager = solvarioSDKManager;
	}

	@Override
	public void run() {
		ServerClient.getInstance(SolvarioSDKManager.mContext).logout();
		SolvarioSDKManager.instance = null;
		
		solvarioSDKManager.sendUserAction();
	}
}
