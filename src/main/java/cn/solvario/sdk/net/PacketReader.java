/*
 * Reads the bytes the channel has into a 1024-byte direct buffer, joins them after any bytes left
 * over from the last call, and cuts the result into packets passed one by one to
 * ImConnection.dispatchPacket. A packet is either a single heartbeat byte 4, or a type byte, two
 * length bytes and a body of that length. An incomplete tail is kept in pending for the next call.
 * init must run before readAndSplit.
 */
package cn.solvario.sdk.net;

import cn.solvario.sdk.net2.ByteUtil;
import cn.solvario.sdk.net2.Logger;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class PacketReader {
	private ImConnection connection = null;
	private ByteBuffer buffer;

	private ByteArrayOutputStream accumulator;

	/**
	 * Bytes of an unfinished packet carried over to the next call, or null when there are none.
	 */
	private byte[] pending = null;

	public PacketReader() {
	}

	public void release() {
	}

	/**
	 * 初始化
	 */
	public boolean init(ImConnection socketConnection) {
		this.connection = socketConnection;
		this.buffer = ByteBuffer.allocateDirect(1024);
		this.accumulator = new ByteArrayOutputStream();
		return true;
	}

	private byte[] packet = null;

	/**
	 * 读取 并分割数据
	 */
	public boolean readAndSplit() {
		boolean ret = false;
		try {
			// 同步方式读取
			synchronized (this.buffer) {
				this.accumulator.reset();
				this.accumulator.flush();
				this.buffer.clear();

				int reads = 0;
				// Reading stops when read returns 0, meaning no more data is waiting or the buffer
				// is full at 1024 bytes. In the second case the rest is read on a later select.
				while (true) {
					int r = this.connection.getChannel().read(this.buffer);
					if (r < 0) {
						this.connection.getChannel().close();
						return false;
					}
					if (r == 0)
						break;

					reads += r;
				}

				this.buffer.flip();

				Logger.log("讀取的長度" + reads);

				if (reads >= 0) {

					byte[] readedPacket = new byte[reads];
					this.buffer.get(readedPacket); // 新读出来的数据

					// Leftover bytes are written first so they come before the new data.
					if (this.pending != null) {
						this.accumulator.write(this.pending); // 原先存下来的数据
						this.pending = null;
					}

					this.accumulator.write(readedPacket); // 以后读出来的数据

					// 下面的　是判断返回包是否完整
					{
						this.accumulator.flush();

						int i = 0;
						byte[] arrayOfByte2 = this.accumulator.toByteArray(); // 将所有字节流存进一个数组
						int j = arrayOfByte2.length;

						while (i != j) {
							// A 4 at the start of a packet is a complete one-byte heartbeat.
							if (arrayOfByte2[i] == 4) {
								this.packet = new byte[1];
								this.packet[0] = arrayOfByte2[i];

								this.connection.dispatchPacket(this.packet);
								i++;

								Logger.log("如果是心跳包，分发处理---");

								continue;
							}

							// Fewer than 3 bytes remain, so the length cannot be read yet. For
							// example, with j=5 and i=3, the last 2 bytes are kept.
							if (arrayOfByte2.length < i + 3) {
								int k = j - i;
								this.pending = new byte[k]; // 保留下来
								System.arraycopy(arrayOfByte2, i, this.pending,
										0, k);

								Logger.log("如果不够3个字节,保存下来---");

								break;
							}

							int l = 1 + i;
							int i1 = 2 + i;
							// If the two length bytes give 10, contentLen is 13, and the packet
							// spans i to i+12.
							short contentLen = (short) (3 + ByteUtil
									.toShort(new byte[] { arrayOfByte2[l],
											arrayOfByte2[i1] }));

							this.packet = new byte[contentLen]; // 如果够三个字节，则尝试读取实际长度的内容

							int noPending = arrayOfByte2.length - i;

							// If 20 bytes remain and contentLen is 13, the packet is dispatched
							// and i advances by 13 to the next packet.
							if (noPending >= contentLen) {

								Logger.log("如果是一个完整的协议内容，分发处理---");

								// 如果长度足够的话
								System.arraycopy(arrayOfByte2, i, this.packet,
										0, contentLen); // 复制内容
								i += contentLen;

								this.connection.dispatchPacket(this.packet); // 发布协议内容

								continue;
							}

							// 说明发来的内容还不完整
							int k = j - i;

							this.pending = new byte[k];
							System.arraycopy(arrayOfByte2, i, this.pending, 0,
									k);

							Logger.log("如果内容不完成，保存下来，等待接受完整后再做处理---");

							break;
						}

						// The result is true even when bytes are left in pending; it is false only
						// when an exception occurs or the channel reaches end of stream.
						ret = true;
					}
				}

			}
		} catch (Exception e) {

		}

		return ret;
	}
}
