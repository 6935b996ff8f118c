package cn.solvario.sdk.net;

import cn.solvario.sdk.net2.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class PacketWriter {
	private SocketChannel channel = null;
	private ByteArrayOutputStream buffer = null;

	public void close() {
		try {
			this.buffer.reset();
			this.buffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化
	 */
	public boolean init(SocketChannel chan) {
		this.channel = chan;
		this.buffer = new ByteArrayOutputStream(1024);
		this.buffer.reset();
		return true;
	}

	/**
	 * 发送数据到服务端
	 */
	public boolean writeBytes(byte[] bytes) {
		try {
			ByteBuffer byteBuffer;
			// The whole packet is copied into a new direct buffer and written. Once any part
			// of it has been sent, the remaining bytes are written until the packet is complete.
			synchronized (this.buffer) {
				this.buffer.reset();
				this.buffer.flush();
				this.buffer.write(bytes);
				this.buffer.flush();

				int fillBufferSize = this.buffer.size();
				byte pktBytes[] = new byte[fillBufferSize];

				pktBytes = this.buffer.toByteArray();

				byteBuffer = ByteBuffer.allocateDirect(fillBufferSize);
				byteBuffer.put(pktBytes);
				byteBuffer.flip();

				int iCount = channel.write(byteBuffer);

				Logger.log("iCount--- >" + iCount);

				// A return of 0 means the socket buffer was full and nothing was sent.
				if (iCount <= 0) {
					return false;
				}
				while (byteBuffer.hasRemaining()) {
					if (channel.write(byteBuffer) == 0) {
						Thread.yield();
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
