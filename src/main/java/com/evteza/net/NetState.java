/*
 * Lifecycle labels that NetManager records for its last call.
 */
package com.evteza.net;

/**
 *  网络状态
 */
public enum NetState {
	UNINITED,
	INITED,
	STARTED,
	STOPED
}
