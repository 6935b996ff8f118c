/*
 * Listener told when a numbered request completes and when a socket event arrives with a packet.
 */
package com.evteza.net2;

public interface NetListener {

	public void onRequestDone(int requestId, NetCallback callback);

	public void onSocketEvent(SocketEvent s, Packet packet);

}
