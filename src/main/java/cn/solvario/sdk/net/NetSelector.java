package cn.solvario.sdk.net;

import cn.solvario.sdk.net2.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A process-wide singleton that uses one background thread to poll read events for every
 * registered connection.
 */
public class NetSelector implements Runnable {
	private Selector selector = null;
	/**
	 * True while no thread polls, so start2 may start one; run loops while it is false.
	 */
	private boolean stopped = true;
	private Map connections = null;

	private NetSelector() throws IOException {
		this.stopped = true;

		this.connections = new HashMap();

		this.selector = Selector.open();
	}

	private static NetSelector snetselector = null;

	public static synchronized NetSelector getInstance() throws IOException {
		if (snetselector == null) {
			snetselector = new NetSelector();
		}

		return snetselector;
	}

	/**
	 * 注册，首先保证这个 selector 是打开的 然后将连接和通道跟 selector 绑在一起
	 */
	public boolean register(ImConnection connection) {
		boolean ret = true;
		// stop closes the selector, so it is reopened here for connections made after a stop.
		if (!this.selector.isOpen()) { // 如果之前关闭了，则重新打开一个
			try {
				this.selector = Selector.open();
			} catch (IOException e) {
			}
		}

		SocketChannel channel = connection.getChannel();
		try {
			// The attached buffer is never read.
			this.selector.wakeup();
			channel.register(this.selector, SelectionKey.OP_READ, ByteBuffer.allocateDirect(1024));

			this.connections.put(channel, connection); // 保存通道和连接到 map 中
			// A select already under way sees the new channel only once it returns.
			this.selector.wakeup();
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * 处理 key
	 */
	public boolean handleKey(SelectionKey key) {
		SocketChannel chan = (SocketChannel) key.channel();
		if (this.connections.containsKey(chan)) { // 如果 map 中有这个 channel
			ImConnection connection = (ImConnection) this.connections.get(chan);
			try {
				if (key.isReadable()) { // 如果 key 为读
					if (connection.readAvailable()) { // 如果读取成功
						// Read interest is set again so the key keeps reporting incoming data.
						key.interestOps(SelectionKey.OP_READ); // 继续关注读事件

						return true;
					}

					connection.closeSocket();
				}

			} catch (Exception ex) {
				connection.closeSocket();
			}
		}
		return false;
	}

	/**
	 * 启动 selector
	 */
	public synchronized void start2() {
		if (this.stopped) {
			this.stopped = false;

			// The flag is cleared before the thread starts, so repeated calls start at most one
			// thread.
			new Thread(snetselector).start(); // 启动线程
		}
	}

	public synchronized boolean unregister(ImConnection connection) {
		boolean ret = false;
		SocketChannel channel = connection.getChannel();
		if (this.connections.containsKey(channel)) {
			this.connections.remove(channel);
		}

		return ret;
	}

	public void stop() {
		Logger.log("stopNet----");

		// Setting the flag to true ends the run loop and lets start2 start a new thread later.
		this.stopped = true;
		try {
			this.selector.close();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		clearConnections();
	}

	public void clearConnections() {
		this.connections.clear();
	}

	/**
	 * selector 轮询
	 */
	@Override
	public void run() {
		while (!this.stopped) {
			try {
				Thread.sleep(500);
			} catch (Exception localException) {
			}

			Logger.log("run開始的");

			int iSelect = 0;
			try {
				iSelect = this.selector.select();
			} catch (Exception localException1) {
				stop();
				break;
			}

			if (iSelect == 0) {
				Logger.log("continue--->");

				continue;
			}
			try {
				Set selectedSet = this.selector.selectedKeys();

				for (Iterator it = selectedSet.iterator(); it.hasNext();) {
					SelectionKey key = (SelectionKey) it.next();

					// A failed read cancels only that connection's key; the other connections keep
					// polling. That connection has already been closed by handleKey.
					if ((key.isValid()) && (!handleKey(key)))
						key.cancel();
					try {
						// Selected keys are removed by hand so the same event is not handled again
						// on the next select.
						selectedSet.remove(key);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception localException2) {
			}
		}
		Logger.log("selector关闭--->");
	}
}
