/*
 * Stateless: its one method acts only on the socket manager singleton.
 */
package com.evteza.net.api;

import com.evteza.c.api.SocketMessageManager;

/**
 * Activity centre requests are built by the screen itself; before each one this drops the shared
 * "CommonRsp" and "AuthFailRsp" callbacks that an earlier screen left registered, so none of them
 * runs for a screen that is gone.
 */
public final class ActivityApi {

	public static void clear() {
		SocketMessageManager manager = SocketMessageManager.getInstance();
		// Holds the manager's monitor across both calls, so any code that also locks the manager
		// sees both entries replaced or neither.
		synchronized (manager) {
			manager.registerListener("CommonRsp", null);
			manager.registerListener("AuthFailRsp", null);
		}
	}
}
