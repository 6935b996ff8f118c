/*
 * Decodes a receive-only balance packet. setBody reads an int, an int, a short and an int in wire
 * order. getUserId returns the first int and getBalance the last, and getBody returns null because
 * nothing is sent.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class BalanceResponse extends Packet {

    private int i0, i1, i3;
    private short s0;

    @Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);

        i0 = reader.readInt(); // 用户id
        i1 = reader.readInt();
        s0 = reader.readShort();
        i3 = reader.readInt(); // 更新总筹码      
    }

    @Override
    public final byte[] getBody() {
        return null;
    }
    
    public final int getUserId() {
    	return i0;
    }

    public final int getBalance(){
    	return i3;
    }       
}
