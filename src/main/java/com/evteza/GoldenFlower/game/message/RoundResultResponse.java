/*
 * Decodes five ints in order. The getters return the third, fourth and fifth as card, rank and bet
 * values, and the first two are read only to advance the reader. getBody returns null.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class RoundResultResponse extends Packet {

    private int i0, i1, i2, i3, i4;

    @Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);

        i0 = reader.readInt();
        i1 = reader.readInt();
        i2 = reader.readInt();
        i3 = reader.readInt();
        i4 = reader.readInt();
    }

    @Override
    public final byte[] getBody() {
        return null;
    }
    
    public final int getCardValue() {
    	return i2;
    }
    
    public final int getRankValue() {
    	return i3;
    }
    
    public final int getBetValue() {
    	return i4;
    }
}
