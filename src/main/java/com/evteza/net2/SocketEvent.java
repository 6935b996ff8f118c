package com.evteza.net2;

/**
 * Socket events reported to listeners.
 */
public enum SocketEvent {

	SOCK_CONNECT,

	SOCK_DATA,

	SOCK_CLOSE;
}
