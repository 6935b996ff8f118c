/*
 * Plain holder for a pending connection request: its id, target host and port.
 */
package com.evteza.net2;

final class NetRequest {
	public int requestId;
	public String host;
	public int port;
}
