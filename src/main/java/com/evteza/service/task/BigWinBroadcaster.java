/*
 * Stateless singleton. Each broadcast builds a new win request, sets the place on it, and passes
 * the serialized bytes to the socket manager's enqueue.
 */
package com.evteza.service.task;

import com.evteza.c.api.SocketMessageManager;
import com.evteza.message.request.WinGoldRequest;

/**
 * Tells the server of a big win (the gold and where it was won), which it announces to the other players.
 */
public final class BigWinBroadcaster {
	private static BigWinBroadcaster instance;

	public static synchronized BigWinBroadcaster getInstance() {
		if (instance == null)
			instance = new BigWinBroadcaster();
		return instance;
	}

	public final void broadcast(int gold, int where) {
		WinGoldRequest request = new WinGoldRequest(gold);
		request.setWhere(where);
		SocketMessageManager.getInstance().enqueue(request.toBytes());
	}
}
