/*
 * Decodes three ints followed by one byte. getSecond returns the middle int and getFlag the byte,
 * while the first and third ints are read only to keep the order. getBody returns null.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class MixedResponse extends Packet {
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
	
	public final int getSecond() {
		return i1;
	}
	
	public final byte getFlag() {
		return b0;
	}
}
