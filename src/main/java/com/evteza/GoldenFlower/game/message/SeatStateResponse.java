/*
 * Decodes an int, a short, an int and a short in that order into private fields that have no
 * getters. getBody returns null, so nothing is encoded.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class SeatStateResponse extends Packet {

    private int i0, i2;
    private short s0, s1;

    @Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);

        i0 = reader.readInt();
        s0 = reader.readShort();
        
        i2 = reader.readInt();

        s1 = reader.readShort();
    }

    @Override
    public final byte[] getBody() {
        return null;
    }
}
