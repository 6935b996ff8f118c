/*
 * Runs the manager's shutdown on a separate thread: marks it offline, disconnects its connection,
 * stops the network manager, then stops the heartbeat thread.
 */
package com.evteza.c.api;

import com.evteza.net.NetManager;

final class ManagerStopThread extends Thread{
	final SocketMessageManager manager;
	ManagerStopThread(SocketMessageManager manager){
		this.manager = manager;
	}
	@Override
	public final void run() {
		manager.markOffline();
		manager.getConnection().disconnect();
		NetManager.getInstance().stop();
		manager.hThread.stop();
	}
}
