/*
 * Calls stop on the shared NetManager from its own thread; NetworkManager.startConnecting creates
 * and starts one of these on each call.
 */
package com.evteza.GoldenFlower.net.client;

import com.evteza.net2.NetManager;

final class ConnectThread extends Thread {
	final NetworkManager owner;

	ConnectThread(NetworkManager nm) {
		this.owner = nm;
	}

	@Override
	public final void run() {
		NetManager.getInstance().stop();
	}
}
