/*
 * Singleton that frames outgoing JSON payloads into a queue, rebuilds incoming byte chunks into
 * frames, decodes them into messages and hands each one to the callback registered for its type.
 * appendData joins new bytes with any leftover from the previous call and feeds them to parseFrame
 * until a frame is incomplete. The listener map, the online and stopped flags and the lazily
 * created connection are shared state. start creates the network manager and heartbeat thread;
 * stop passes teardown to a ManagerStopThread.
 */
package com.evteza.c.api;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.HeartbeatThread;
import com.evteza.GoldenFlower.util.Codec;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.MessageFactory;
import com.evteza.message.Response;
import com.evteza.net.NetConnection;
import com.evteza.net.NetManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SocketMessageManager {
	/**
	 * Created on first use inside getInstance under the class lock, so every caller gets the same
	 * object.
	 */
	private static SocketMessageManager instance;

	/**
	 * Set to the current time in milliseconds whenever a frame of type "Heartbeat" is parsed.
	 */
	private long lastHeartbeatTime = 0;
	/**
	 * Bytes left over from earlier appendData calls that did not yet form a complete frame; null
	 * when nothing is pending.
	 */
	private byte[] pendingBytes;
	private NetConnection connection;
	private boolean online = false;
	private boolean stopped = false;

	/**
	 * enqueue offers framed payloads here, and other code reads them through getReceivedQueue.
	 */
	private Queue receivedQueue = new ConcurrentLinkedQueue();

	/**
	 * Maps a response type string to one ResponseCallback, so a later registration for the same
	 * type replaces the earlier one. A null value counts as absent for both hasListener and
	 * dispatch.
	 */
	private Map listeners = new HashMap();

	HeartbeatThread hThread = null;

	private SocketMessageManager() {

	}
	
	public static SocketMessageManager getInstance() {

		synchronized (SocketMessageManager.class) {
			if (instance == null)
				instance = new SocketMessageManager();
		}
		return instance;
	}

	public final void registerListener(String type, ResponseCallback callback) {
		synchronized (listeners) {
			listeners.put(type, callback);
		}
	}

	/**
	 * Payloads under 100 bytes are framed as they are with flag false; payloads of 100 bytes or
	 * more are gzipped first and framed with flag true. For example, a 60-byte request is framed
	 * raw and a 300-byte request is compressed. On an IOException the stack trace is printed and
	 * nothing is queued.
	 */
	public final void enqueue(byte[] bytes) {
		try {
			if (bytes.length < 100)
				bytes = Codec.frame(bytes, false);
			else
				bytes = Codec.frame(Codec.gzip(bytes), true);

			receivedQueue.offer(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final boolean isOnline() {
		return this.online;
	}

	public final boolean hasListener(String key) {
		return listeners.get(key) != null;
	}

	public final void markOffline() {
		online = false;
	}

	/**
	 * Builds one buffer of pending bytes followed by the new data. For example, 10 pending bytes
	 * plus 20 new bytes give a 30-byte buffer. It parses frames from that buffer while parseFrame
	 * reports progress, then keeps whatever was not consumed.
	 */
	public final void appendData(byte[] data) {
		int totalLen = data.length;
		if (pendingBytes != null) {
			totalLen += pendingBytes.length;
		}

		ByteBuffer buffer = ByteBuffer.allocate(totalLen);
		if (pendingBytes != null) {
			buffer.put(pendingBytes);
		}
		buffer.put(data);
		buffer.flip();

		// Parsing stops at the first frame that is incomplete, and everything from
		// there on is kept for the next call.
		while (buffer.hasRemaining()) {
			boolean kk = parseFrame(buffer);
			if (!kk) {
				break;
			}
		}

		if (buffer.hasRemaining()) {
			// keep only the bytes that have not been parsed yet
			pendingBytes = new byte[buffer.remaining()];
			buffer.get(pendingBytes);
		} else
			pendingBytes = null;
	}

	/**
	 * A frame is 8 magic bytes, 1 tag byte, a 4-byte length read by Codec.readIntAt, then the
	 * payload. Returns true when it moved src past a frame or a bad header, and false when more
	 * bytes are needed, leaving src where it started.
	 */
	private boolean parseFrame(ByteBuffer src) {
		int oldPos = src.position();
		src.mark();

		boolean ret = false;

		// Offsets into this copy are relative to oldPos, which is why every new position below is
		// oldPos plus an offset.
		byte[] bytes = new byte[src.remaining()];
		src.get(bytes);

		if (bytes.length >= 13) { // data.length := (magic; 8 bytes) +
									// (pack_tag; 1 bytes) + (data_length; 4
									// bytes) + (data; ...)
			int index = 0;
			boolean found = false;
			// Slides one byte at a time until the 8 magic bytes match. If the magic is found at
			// index 3, those 3 leading bytes are skipped together with the frame.
			while (index + 8 <= bytes.length) {
				if ((bytes[index] != Codec.magic[0])
						|| (bytes[index + 1] != Codec.magic[1])
						|| (bytes[index + 2] != Codec.magic[2])
						|| (bytes[index + 3] != Codec.magic[3])
						|| (bytes[index + 4] != Codec.magic[4])
						|| (bytes[index + 5] != Codec.magic[5])
						|| (bytes[index + 6] != Codec.magic[6])
						|| (bytes[index + 7] != Codec.magic[7])) {
					index++;

					// check next
					continue;
				}
				
				index += 8;
				found = true;
				break;
			}

			// not found, or header not complete yet
			if (!found || bytes.length - index < 5) {
				src.reset();
				return false;
			}

			int nextPosition = index + 1;
			byte pack_tag = bytes[index];
			int dataLen = Codec.readIntAt(bytes, nextPosition);

			nextPosition += 4;

			// A negative length moves past the magic, tag and length only, so the caller's loop
			// goes on scanning the bytes that follow.
			if (dataLen < 0) {
				// invalid length, skip this header
				src.position(oldPos + nextPosition);
				return true;
			}

			// only when the whole message has arrived
			if (bytes.length - nextPosition >= dataLen) {
				// extract message
				int messageLen = dataLen;

				try {
					String json = null;
					// Tag 0 is plain UTF-8 and tag 1 is gzip; any other tag leaves json null, and
					// null is passed on as it is.
					if (pack_tag == 0) {
						json = new String(bytes, nextPosition, messageLen, "utf-8");
					} else if (pack_tag == 1) {
						byte[] subArr = Codec.gunzip(bytes, nextPosition, messageLen);
						json = new String(subArr, "utf-8");
					}
					
					CommonTool.logDebug(json);
					
					Response message = MessageFactory.parse(json);
					if (message != null) {
						String type = message.getType();
						// Heartbeat frames only refresh lastHeartbeatTime. Any other type goes to
						// its registered listener and is dropped when none is registered.
						if (type.equals("Heartbeat")) {
							this.lastHeartbeatTime = System.currentTimeMillis();
						} else {
							ResponseCallback listener = (ResponseCallback) listeners
									.get(type);
							if (listener != null)
								listener.onResult(message);
						}
					}

					// Moves past the payload. For example, with oldPos 0, magic at 0 and a 20-byte
					// payload, nextPosition is 13 and the new position is 33.
					src.position(oldPos + nextPosition + messageLen);
					ret = true;
				} catch (IOException e) {
					e.printStackTrace();
					// the frame is complete but cannot be decoded, so it is skipped
					src.position(oldPos + nextPosition + messageLen);
					ret = true;
				}
			}
		}

		// On an incomplete frame, the bytes stay in src to be retried.
		if (ret == false) {
			// Returns src to the mark set at oldPos, so the unparsed bytes stay available for
			// appendData to keep.
			src.reset();
		}

		return ret;
	}

	public final boolean isStopped() {
		return this.stopped;
	}

	public final Queue getReceivedQueue() {
		return this.receivedQueue;
	}

	/**
	 * Clears the stopped flag on every call, but creates and starts the network manager and
	 * heartbeat thread only when NetManager reports it is not started.
	 */
	public final void start() {
		CommonTool.logDebug(" SocketMessageManager start!!!");
		this.stopped = false;
		NetManager.getInstance();
		if (!NetManager.isStarted()) {
			NetManager.getInstance().init();
			NetManager.getInstance().start();
			/** 开启心跳发送线程 */
			hThread = new HeartbeatThread("HeartBeat Thread!");
			hThread.start();
		}
	}

	/**
	 * The flag is set at once, while disconnecting and stopping run on a separate thread so the
	 * caller does not wait for them.
	 */
	public final void stop() {
		CommonTool.logDebug(" SocketMessageManager stop!!!");
		this.stopped = true;
		new ManagerStopThread(this).start();
	}

	/**
	 * The online flag read by isOnline is set here and cleared by onClose and markOffline.
	 */
	public final void onOpen() {
		this.online = true;
		CommonTool.logDebug("CWEB OnOpen!!!!!!!!!!!!!");
	}

	public final void onClose() {
		CommonTool.logDebug("CWEB OnClose!!!!!!!!!!!!!");
		this.online = false;
	}

	/**
	 * Synchronized so that concurrent callers share the one NetConnection it creates lazily.
	 */
	public final synchronized NetConnection getConnection() {
		if (connection == null)
			connection = new NetConnection();
		return connection;
	}
}
