/*
 * Opens a TCP connection to a server, builds its packet reader and writer, and registers with the
 * shared NetSelector, whose polling thread calls readAvailable when bytes arrive. The reader
 * splits those bytes into packets and passes each one to dispatchPacket, which turns it into a
 * broadcast limited to this app. Outgoing bytes go through send to the writer. connect2 must
 * succeed before send, readAvailable or closeSocket is called, because they use the fields it
 * sets.
 */
package cn.solvario.sdk.net;

import android.content.Context;
import android.content.Intent;

import cn.solvario.sdk.protocol.AuthState;
import cn.solvario.sdk.protocol.DownMessage;
import cn.solvario.sdk.net2.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class ImConnection {
	private SocketChannel channel = null;
	private PacketReader reader;
	private PacketWriter writer;
	private NetSelector selector;
	private Context context;

	private String packageName;

	public ImConnection(Context context) {
		this.context = context;
		this.packageName = context.getPackageName();
	}

	public SocketChannel getChannel() {
		return channel;
	}

	/**
	 * 连接服务器
	 */
	public boolean connect2(String host, int port) {

		try {
			this.channel = SocketChannel.open();
			// The connect runs while the channel is still blocking, with a 30-second timeout. The
			// channel is switched to non-blocking only afterwards, because a selector accepts only
			// non-blocking channels.
			this.channel.socket().connect(new InetSocketAddress(host, port),
					30000);
			this.channel.configureBlocking(false);
			this.channel.socket().setReuseAddress(true);

			Logger.log("進入連接----");

			this.reader = new PacketReader();
			boolean r = this.reader.init(this);

			Logger.log("connect----->");

			if (r) {
				this.writer = new PacketWriter();
				r = this.writer.init(this.channel);

				if (r) {
					this.selector = NetSelector.getInstance();

					// Registration comes before start2, so the polling thread already has this
					// channel once it begins selecting.
					r = this.selector.register(this);

					if (r) {

						Logger.log("connect 成功----->");

						this.selector.start2(); // 启动selector
						return true;
					}
				}
			}
		} catch (Exception e) {

		}

		// Any failed step or exception ends up here, and whichever of the reader, writer and
		// channel were already created are released.
		Logger.log("connect 失敗----->");

		try {

			if (this.reader != null) {
				this.reader.release();
			}

			// 关闭写操作
			if (this.writer != null) {
				this.writer.close();
			}

			// 断开连接
			if (this.channel != null) {
				this.channel.socket().close();
				this.channel.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 发送消息到服务器
	 */
	public boolean send(byte[] data) {
		return this.writer.writeBytes(data);
	}

	public void closeSocket() {
		Logger.log("closeSocket");

		try {
			this.channel.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		this.reader.release();
		this.writer.close();
		try {
			// stop closes the shared selector and clears every registered connection, not only
			// this one. A later register opens a new selector.
			this.selector.unregister(this);
			this.selector.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 分发数据包，解析数据后发送广播
	 */
	public void dispatchPacket(byte[] data) {

		// The stream also starts at the type byte, so readFrom is given the whole packet, header
		// included.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
		byte b1 = data[0];
		Logger.log("protocolType--->" + b1);
		Intent intent = null;
		switch (b1) {
		case 0:
			AuthState authState = new AuthState();
			try {
				// A parse failure is ignored here, and the broadcast is still sent with whatever
				// was filled in.
				authState.readFrom(inputStream);
			} catch (Exception e) {
			}
			intent = new Intent("cn.solvario.sdk.im.msg");

			intent.putExtra("type", (byte) 0); // 0 认证状态
			intent.putExtra("message", authState);
			break;
		case 1:
			DownMessage msgDown = new DownMessage();
			try {
				msgDown.readFrom(inputStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent = new Intent("cn.solvario.sdk.im.msg");
			intent.putExtra("type", (byte) 0x01); // 1消息下发
			intent.putExtra("message", msgDown);
			break;
		case 4:
			intent = new Intent("cn.solvario.sdk.im.msg");
			intent.putExtra("type", (byte) 0x04); // 4心跳
			break;

		// Unknown types send no broadcast.
		default:
			break;
		}

		if (intent != null) {
			intent.putExtra("packageName", packageName);
			// setPackage delivers the broadcast only to receivers in this app.
			intent.setPackage(packageName);
			context.sendBroadcast(intent); // 发送广播
		}
	}

	/**
	 * 有数据来了，在这边读出来
	 */
	public boolean readAvailable() {
		// False means end of stream or an error, and NetSelector then closes this connection.
		return this.reader.readAndSplit();
	}

	public boolean isConnected() {
		if (channel != null) {
			return channel.isConnected();
		}

		return false;
	}
}
