/*
 * Decodes a two-int status body, mode and then pool total, into fields that the getters read after
 * setBody runs.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**
 * 7103, the running lottery: int mode, int pool total.
 */
public class LotteryRunning extends Packet {
	private int mode, total;

	@Override
	public final void setBody(byte[] buf) {
		BinaryReader reader = new BinaryReader(buf);
		mode = reader.readInt();
		total = reader.readInt();
	}

	public final int getMode() {
		return mode;
	}

	public final int getTotal() {
		return total;
	}
}
