package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One client connection of a BinaryServer; sends frames of the net2 protocol.
 */
public final class BinarySession {
	private final Socket socket;
	private final OutputStream out;
	/** The account this connection speaks for, once a handler knows it. */
	public Account account;

	BinarySession(Socket socket) throws IOException {
		this.socket = socket;
		this.out = socket.getOutputStream();
	}

	/**
	 * Frame: "o8&X>2k#", body length, body length + 32, flags (2: checksum set), checksum (sum of the body's
	 * bytes), 0, 0; body: 0, message id, payload length, payload. All ints little-endian.
	 */
	public synchronized void send(int messageId, byte[] payload) throws IOException {
		byte[] body = new LeWriter().putInt(0).putInt(messageId).putInt(payload.length).putBytes(payload).bytes();
		int sum = 0;
		for (byte x : body)
			sum += x & 0xFF;
		out.write(new LeWriter().putBytes(BinaryServer.MAGIC).putInt(body.length).putInt(body.length + 32).putInt(2)
				.putInt(sum).putInt(0).putInt(0).putBytes(body).bytes());
		out.flush();
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
