package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for a binary game server of the app's net2 layer (login, card table): reads its frames and hands
 * each message to the handler registered for its id. Unknown ids are ignored.
 */
public final class BinaryServer {
	static final byte[] MAGIC = "o8&X>2k#".getBytes(StandardCharsets.US_ASCII);

	public interface Handler {
		void handle(BinarySession session, LeReader payload) throws IOException;
	}

	private final Map<Integer, Handler> handlers = new ConcurrentHashMap<Integer, Handler>();
	private final ServerSocket server;

	public BinaryServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Daemon.start("binary server " + port, this::accept);
	}

	public void on(int messageId, Handler handler) {
		handlers.put(messageId, handler);
	}

	private void accept() {
		while (true) {
			try {
				Socket socket = server.accept();
				Daemon.start("binary session", () -> serve(socket));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try {
			BinarySession session = new BinarySession(socket);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] header = new byte[32];
			while (true) {
				in.readFully(header);
				if (!Arrays.equals(Arrays.copyOf(header, 8), MAGIC))
					throw new IOException("frame out of step");
				LeReader h = new LeReader(Arrays.copyOfRange(header, 8, 32));
				byte[] body = new byte[h.getInt()];
				in.readFully(body);
				LeReader b = new LeReader(body);
				b.getInt();
				int messageId = b.getInt();
				byte[] payload = Arrays.copyOfRange(body, 12, 12 + b.getInt());
				Handler handler = handlers.get(messageId);
				if (handler != null)
					handler.handle(session, new LeReader(payload));
			}
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException e2) {
			}
		}
	}
}
