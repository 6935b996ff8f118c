/*
 * Decodes a single int and returns it from getValue. getBody returns null because the packet is
 * receive-only.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class IntResponse extends Packet {
	
	private int i4;

	@Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);
        
        i4 = reader.readInt();
    }

	@Override
	public final byte[] getBody() {
		return null;
	}
	
	public final int getValue() {
		return i4;
	}
}
