/*
 * Feeds hand-built frames into the shared SocketMessageManager with no socket open: raw bytes go
 * through appendData in two uneven pieces and come out as listener calls, requests go through
 * enqueue and come back from getReceivedQueue, and bare reply strings go through MessageFactory
 * and GoldGemResponse. The manager is a singleton, so its listeners and queued data outlive each
 * test.
 */
package com.evteza.c.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evteza.GoldenFlower.util.Codec;
import com.evteza.message.GenericMessage;
import com.evteza.message.MessageFactory;
import com.evteza.message.response.GoldGemResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.StandInRunner;

/** The JSON socket's frame both ways and the reply parsers, through the app's own classes. */
@RunWith(StandInRunner.class)
public class JsonProtocolTest {
	@Test
	public void readsWholeFramesPastNoiseAndAcrossReads() throws Exception {
		SocketMessageManager manager = SocketMessageManager.getInstance();
		List<String> got = new ArrayList<String>();
		// Only frames whose type is EchoRsp reach this listener, so the Heartbeat frame adds
		// nothing to got.
		manager.registerListener("EchoRsp", r -> got.add(((GenericMessage) r).getJson().optString("n")));
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		in.write("xx".getBytes());
		in.write(Codec.frame("{\"type\":\"EchoRsp\",\"n\":\"1\"}".getBytes("UTF-8"), false));
		in.write(Codec.frame("{\"type\":\"Heartbeat\"}".getBytes("UTF-8"), false));
		// A whole frame that can't be unzipped is passed over, and what follows it still comes.
		in.write(Codec.frame("not gzip".getBytes("UTF-8"), true));
		// The body holds a character that takes several bytes in UTF-8, so this checks that the
		// frame is unzipped and decoded as UTF-8.
		in.write(Codec.frame(Codec.gzip("{\"type\":\"EchoRsp\",\"n\":\"二\"}".getBytes("UTF-8")), true));
		byte[] bytes = in.toByteArray();

		// Two noise bytes plus the 26-byte first body already pass 20, so this cut ends inside the
		// first frame whatever its header size, and no callback may fire yet.
		manager.appendData(Arrays.copyOf(bytes, 20));
		assertEquals(0, got.size());
		manager.appendData(Arrays.copyOfRange(bytes, 20, bytes.length));
		assertEquals(Arrays.asList("1", "二"), got);
	}

	@Test
	public void requestsOfAHundredBytesOrMoreGoOutGzipped() throws Exception {
		SocketMessageManager manager = SocketMessageManager.getInstance();
		// Cleared first because the singleton's queue may still hold requests from an earlier
		// test.
		manager.getReceivedQueue().clear();
		byte[] small = new byte[99];
		byte[] large = new byte[100];
		Arrays.fill(large, (byte) 'a');
		manager.enqueue(small);
		manager.enqueue(large);
		byte[] first = (byte[]) manager.getReceivedQueue().poll();
		byte[] second = (byte[]) manager.getReceivedQueue().poll();
		assertEquals(0, first[8]);
		assertEquals(99, Codec.readIntAt(first, 9));
		// The flag byte sits at 8 and the length at 9; for the zipped request that length covers
		// the compressed bytes that start at 13.
		assertEquals(1, second[8]);
		assertArrayEquals(large, Codec.gunzip(second, 13, Codec.readIntAt(second, 9)));
	}

	@Test
	public void repliesMissingTheirFieldsReadAsFailed() throws Exception {
		assertNull(MessageFactory.parse(" "));
		assertNull(MessageFactory.parse("not json").getType());
		GoldGemResponse reply = new GoldGemResponse();
		reply.fillFromJson(new JSONObject("{\"type\":\"GemGoldExchangeRsp\",\"gem\":3}"));
		assertEquals(-1, reply.getResultCode());
		assertEquals("操作失败", reply.getErrorMessage());
		assertEquals(3, reply.getGem());
	}
}
