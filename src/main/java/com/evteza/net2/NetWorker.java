/*
 * A single background worker that, every 100 ms, drains queued network messages into
 * EventDispatcher and opens connections for queued host and port requests. Callers get the shared
 * instance with getInstance, call init to create the message queue and the request list, then call
 * start5 to launch the thread. addRequest and enqueueEvent lock those two objects, so init must
 * run before either is called. The worker holds each lock while it reads, so producers wait for
 * the current pass to finish.
 */
package com.evteza.net2;

import java.net.Socket;
import java.util.Vector;

final class NetWorker implements Runnable {

	private static NetWorker instance = null;

	private static int requestCounter = 0;
	private boolean stopped = false;
	private MessageQueue socketManager = null;
	private Vector requests;

	private NetWorker() {
	}

	public static synchronized NetWorker getInstance() {
		if (instance == null) {
			instance = new NetWorker();
		}
		return instance;
	}

	/**
	 * Ids come from a static counter, so the first request gets 1. The worker resets the counter
	 * to 0 once it passes 60000, so ids repeat after that point.
	 */
	public final int addRequest(String host, int port) {
		synchronized (requests) {
			requestCounter++;
			NetRequest r = new NetRequest();
			r.requestId = requestCounter;
			r.host = host;
			r.port = port;
			requests.addElement(r);
			return r.requestId;
		}
	}

	public final void enqueueEvent(NetMessage e) {
		synchronized (socketManager) {
			socketManager.enqueue(e);
		}
	}

	public final boolean init() {
		stopped = false;
		socketManager = new MessageQueue();
		requests = new Vector();
		socketManager.init();
		stopped = false;
		return true;
	}

	public final void start5() {
		stopped = false;
		// Runs the object stored by getInstance, so getInstance must have been called before this.
		new Thread(instance, "cnet task thread!").start();
	}

	public final void stop() {
		stopped = true;
		try {
			// Gives the loop, which sleeps 100 ms per pass, time to see the flag and exit before
			// the queue is cleared.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		socketManager.clear();
	}

	@Override
	public final void run() {
		while (!stopped) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			NetMessage event = null;
			synchronized (socketManager) {
				while ((event = socketManager.poll()) != null) {
					NetMsgType type = event.type;
					Socket socket = event.socket;
					switch (type) {
					case NET_MSG_TYPE_CONNECT:
						EventDispatcher.notifyConnect();
						break;
					case NET_MSG_TYPE_READ:
						int socketid = event.param1;
						int pktsize = event.param2;
						byte[] pkt = event.payload;
						int pktlen = event.payloadLength;
						EventDispatcher.dispatchData(pktsize, pkt);
						break;
					case NET_MSG_TYPE_CLOSE:
						EventDispatcher.notifyClose();
						break;
					}
				}
			}
			synchronized (requests) {
				for (int i = 0; i < requests.size(); i++) {
					NetRequest request = (NetRequest) requests.get(i);
					ChannelConnection conn = new ChannelConnection();
					// A failed connection is dropped without any notification, because the list is
					// cleared below.
					if (conn.connect(request.host, request.port)) {
						EventDispatcher.notifyEvent(request.requestId, conn);
					}
				}
				requests.clear();
				if(requestCounter > 60000) {
					requestCounter = 0;
				}
			}
		}
	}
}
