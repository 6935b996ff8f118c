/*
 * Decodes an int and then a short, and returns the short from getResultCode. The int is read only
 * to reach it, and getBody returns null.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class ResultCodeResponse extends Packet {
	
	private short s0;
	private int i1;

	@Override
	public final void setBody(byte[] buf) {
		BinaryReader reader = new BinaryReader(buf);
		i1 = reader.readInt();
		s0 = reader.readShort();
	}

	@Override
	public final byte[] getBody() {
		return null;
	}
	
	public final short getResultCode () {
		return s0;
	}
}
