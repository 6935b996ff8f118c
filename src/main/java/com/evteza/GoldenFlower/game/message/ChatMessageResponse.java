/*
 * Decodes an incoming chat packet. It reads int, int, short and int, then a string read with width
 * 32. getTimestamp returns the last int and getText the string, and getBody returns null because
 * the packet is only received.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class ChatMessageResponse extends Packet {

    private int i0, i1, i3;
    private short s0;
    private String str0;

    @Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);

        i0 = reader.readInt();
        i1 = reader.readInt();
        s0 = reader.readShort();
        i3 = reader.readInt();
        
        str0 = reader.readString(32);
    }

    @Override
    public final byte[] getBody() {
        return null;
    }
    
    public final int getTimestamp() {
    	return i3;
    }

    public final String getText(){
    	return str0;
    }
}
