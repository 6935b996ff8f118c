/*
 * Checks the net2 wire format in both directions against a real loopback socket, and decodes a
 * room list built by hand. The first test registers a message id and connects to a local
 * ServerSocket. It sends a packet and reads back its little-endian header field by field. It then
 * feeds the client noise, a frame with a bad checksum, an unregistered id and a split frame, and
 * expects exactly one packet back. The second test checks that RoomListResponse picks each entry's
 * tail length by its game type.
 */
package com.evteza.net2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evteza.GoldenFlower.net.response.RoomEntry;
import com.evteza.GoldenFlower.net.response.RoomListResponse;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.LeReader;
import stubs.LeWriter;
import stubs.StandInRunner;

/** The net2 frame both ways and the login's room list, through the app's own classes. */
@RunWith(StandInRunner.class)
public class BinaryProtocolTest {
	/**
	 * Keeps the body bytes as given, so the test can compare what was sent with what arrived.
	 */
	public static class EchoPacket extends Packet {
		byte[] body;

		@Override
		public void setBody(byte[] b) {
			body = b;
		}

		@Override
		public byte[] getBody() {
			return body;
		}
	}

	/**
	 * Filled from the network side by the listener; the test reads it with timeouts so a missing
	 * event fails instead of hanging.
	 */
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

	@Test
	public void framesGoOutLittleEndianAndComeInOnlyWhenWhole() throws Exception {
		NetManager net = NetManager.getInstance();
		net.start();
		net.pause();
		net.setListener(new NetListener() {
			public void onRequestDone(int requestId, NetCallback callback) {
				events.add(callback);
			}

			public void onSocketEvent(SocketEvent s, Packet packet) {
				events.add(packet != null ? packet : s);
			}
		});
		net.register(4711, EchoPacket.class);
		ServerSocket peer = new ServerSocket(0);
		net.connect("127.0.0.1", peer.getLocalPort());
		Socket socket = peer.accept();
		// The connect request reports its callback first, then SOCK_CONNECT; the callback is the
		// sink an outgoing packet needs.
		NetCallback connection = (NetCallback) events.poll(5, TimeUnit.SECONDS);
		assertEquals(SocketEvent.SOCK_CONNECT, events.poll(5, TimeUnit.SECONDS));

		EchoPacket out = new EchoPacket();
		out.body = new byte[] { 1, 2, (byte) 200 };
		out.setMessageId(4711);
		out.setSink(connection);
		out.send();
		// A 32-byte header plus a 15-byte body: three ints (0, id, length) and the 3 payload
		// bytes.
		byte[] frame = new byte[32 + 15];
		new DataInputStream(socket.getInputStream()).readFully(frame);
		assertEquals("o8&X>2k#", new String(frame, 0, 8));
		LeReader header = new LeReader(Arrays.copyOfRange(frame, 8, frame.length));
		assertEquals(15, header.getInt());
		assertEquals(47, header.getInt());
		assertEquals(0, header.getInt());
		// The checksum is the unsigned sum of the body bytes: 4711 little-endian gives 0x67, 0x12,
		// 0, 0; the length adds 3; the payload adds 1+2+200.
		assertEquals(0x67 + 0x12 + 3 + 1 + 2 + 200, header.getInt());
		header.getInt();
		header.getInt();
		assertEquals(0, header.getInt());
		assertEquals(4711, header.getInt());
		assertEquals(3, header.getInt());

		OutputStream in = socket.getOutputStream();
		byte[] good = frame(4711, new byte[] { 7, 8 }, true);
		byte[] badSum = frame(4711, new byte[] { 9 }, true);
		// Offset 20 is the first byte of the checksum field (8 magic + 3 ints), so with flag 2 the
		// sum no longer matches.
		badSum[20]++;
		in.write("noise".getBytes());
		in.write(badSum);
		in.write(frame(4712, new byte[] { 5 }, false));
		// The good frame is cut inside its header and completed after a pause, so delivery must
		// wait for the whole frame.
		in.write(Arrays.copyOf(good, 20));
		in.flush();
		Thread.sleep(500);
		in.write(Arrays.copyOfRange(good, 20, good.length));
		in.flush();
		EchoPacket received = (EchoPacket) events.poll(5, TimeUnit.SECONDS);
		assertNotNull(received);
		assertEquals(4711, received.getMessageId());
		assertArrayEquals(new byte[] { 7, 8 }, received.body);
		// Neither the noise, the bad-sum frame nor the unregistered id may produce an event.
		assertNull(events.poll(1, TimeUnit.SECONDS));

		// Stopping the manager closes its open connections (with a reset: the client's linger is 0).
		net.stop();
		socket.setSoTimeout(5000);
		try {
			// End of stream and a connection reset are both accepted as closed.
			assertEquals(-1, socket.getInputStream().read());
		} catch (SocketException reset) {
		}
		socket.close();
		peer.close();
	}

	@Test
	public void roomListTakesEachEntrysTailByGameType() {
		LeWriter w = new LeWriter();
		// A type 0 room ends in a byte and two ints, type 1 in a byte and seven ints; a wrong tail
		// would misalign the third entry.
		room(w, 1, 0, "新手场", 100).putByte(0).putInt(15).putInt(0);
		room(w, 4, 1, "比赛场", 100).putByte(0).putInt(60000).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0);
		room(w, 2, 0, "初级场", 500).putByte(0).putInt(15).putInt(1);
		RoomListResponse list = new RoomListResponse();
		list.setBody(w.bytes());
		assertEquals(3, list.getRooms().size());
		RoomEntry arena = (RoomEntry) list.getRooms().get(1);
		assertEquals("比赛场", arena.getRoomName());
		assertEquals(60000, arena.getScore());
		RoomEntry last = (RoomEntry) list.getRooms().get(2);
		assertEquals(2, last.getRoomId());
		assertEquals(500, last.getMinBet());
		assertEquals("127.0.0.1", last.getOwnerName());
		assertEquals(17003, last.getLevel());
	}

	private static LeWriter room(LeWriter w, int id, int type, String name, int minBet) {
		// This is the fixed part of each entry; minBet fills two slots, and the second 32-byte
		// string and the 17003 after it are read as owner name and level.
		return w.putInt(0).putInt(id).putInt(0).putInt(5).putInt(type).putString(name, 32).putInt(minBet).putInt(0)
				.putInt(minBet).putInt(0).putInt(5).putInt(0).putInt(0).putString("127.0.0.1", 32).putInt(17003).putByte(0);
	}

	private static byte[] frame(int messageId, byte[] payload, boolean checked) {
		byte[] body = new LeWriter().putInt(0).putInt(messageId).putInt(payload.length).putBytes(payload).bytes();
		int sum = 0;
		for (byte b : body)
			sum += b & 0xFF;
		// Layout: magic, body length, total length, flag (2 when the sum must be checked), sum,
		// and two zero ints.
		return new LeWriter().putBytes("o8&X>2k#".getBytes()).putInt(body.length).putInt(body.length + 32)
				.putInt(checked ? 2 : 0).putInt(sum).putInt(0).putInt(0).putBytes(body).bytes();
	}
}
