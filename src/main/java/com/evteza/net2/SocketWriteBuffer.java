/*
 * Collects outgoing bytes in memory and writes them to a SocketChannel on flush, keeping whatever
 * the channel does not accept. open must run before any other method, because it sets the channel
 * and creates the buffer that append, flush and size lock on.
 */
package com.evteza.net2;

import com.evteza.GoldenFlower.util.TagLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

final class SocketWriteBuffer {
		private SocketChannel channel = null;
		private java.io.ByteArrayOutputStream buffer = null;

		public final void close() {
			try {
				buffer.reset();
				buffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public final boolean open(SocketChannel ch) {
			channel = ch;
			buffer = new java.io.ByteArrayOutputStream(10240);
			buffer.reset();
			return true;
		}

		public final boolean append(byte[] data) {
			synchronized (buffer) {
				try {
					buffer.write(data);
					buffer.flush();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}
			
		}

		public final boolean flush() {
			try {
				synchronized (buffer) {
					int len = buffer.size();
					byte[] buf = buffer.toByteArray();
					
					// Each flush makes one write attempt. For example, with 100 bytes buffered and
					// 60 written, bytes 60 to 99 stay buffered for the next call.
					ByteBuffer bb = ByteBuffer.allocateDirect(len);
					bb.put(buf);
					bb.flip();
					int ret = channel.write(bb);
					// A zero return leaves the unsent bytes buffered for the next flush;
					// a negative return leaves them buffered and reports failure.
					if (ret > 0) {
						int remain = len - ret;
						if (remain > 0) {
							// keep the bytes the channel did not accept for the next flush
							byte[] reservedata = new byte[remain];
							try {
								System.arraycopy(buf, ret, reservedata, 0, remain);
							} catch(IndexOutOfBoundsException e) {
								TagLog.logInfo("SOCKET", "数组拷贝越界3处！");
							}
							buffer.reset();
							buffer.write(reservedata);
							buffer.flush();
							return true;
						}
					} else if (ret == 0) {
						// An empty buffer writes 0 bytes and ends up here, returning true.
						return true;
					} else if (ret < 0) {
						return false;
					}
					bb.clear();
					// Every byte was written, so the buffer is emptied.
					buffer.reset();
					buffer.flush();
				}
			} catch (IOException e) {
				return false;
			}
			return true;
		}

		public final int size() {
			synchronized (buffer) {
				return buffer.size();
			}
		}
	}
