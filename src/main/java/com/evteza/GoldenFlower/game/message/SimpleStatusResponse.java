/*
 * Decodes an int followed by a short into private fields. Nothing is exposed, and getBody returns
 * null.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class SimpleStatusResponse extends Packet {
    private int i0;
    private short s0;

    @Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);

        i0 = reader.readInt();
        s0 = reader.readShort();		
    }

    @Override
    public final byte[] getBody() {
        return null;
    }
}
