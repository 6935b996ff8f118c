/*
 * Decodes three ints followed by one byte into private fields that have no getters. getBody
 * returns null, so this packet is only decoded.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class TableStatusResponse extends Packet {

	private int i0, i1, i2;
	private byte b0;

	@Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);
        
        i0 = reader.readInt();
        i1 = reader.readInt();
        i2 = reader.readInt();

        b0 = reader.readByte();
    }

	@Override
	public final byte[] getBody() {
		return null;
	}
}
