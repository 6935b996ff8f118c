/*
 * Reads four ints in order into private fields and exposes none of them. getBody returns null, so
 * this packet is only decoded.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**四个整数
 */
public class FourIntResponse extends Packet {
	private int i0, i1, i2, i3;

	@Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);
        
        i0 = reader.readInt();
        i1 = reader.readInt();
        i2 = reader.readInt();
        i3 = reader.readInt();
    }

	@Override
	public final byte[] getBody() {
		return null;
	}
}
