/*
 * Callback with a readiness hook and a per-packet handler that returns a boolean.
 */
package com.evteza.net2;

public interface NetCallback {

	public void onReady();

	public boolean handlePacket(Packet packet);

}
