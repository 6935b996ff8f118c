/*
 * Package-private kinds of queued network message: connect, read and close.
 */
package com.evteza.net2;

enum NetMsgType {

	NET_MSG_TYPE_CONNECT,
	NET_MSG_TYPE_READ,
	NET_MSG_TYPE_CLOSE;
}
