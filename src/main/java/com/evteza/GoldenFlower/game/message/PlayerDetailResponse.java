/*
 * Decodes a player detail packet: a user id, two strings read with width 32, a byte, then seven
 * ints in fixed order. Only the user id and the byte returned by getGender are exposed; the rest
 * are parsed to keep the reader aligned. getBody returns null.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class PlayerDetailResponse extends Packet {

    private int i0, i1, i2, i3, i4, i6, i7, i8;
    private String str0, str1;
    private byte b0;

    @Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);

        i0 = reader.readInt(); //用户id
        str0 = reader.readString(32);
        str1 = reader.readString(32);
        b0 = reader.readByte(); // 性别
        i1 = reader.readInt();
        
        i2 = reader.readInt();
        i3 = reader.readInt();
        i4 = reader.readInt();
        
        i6 = reader.readInt();
        i7 = reader.readInt();
        
        i8 = reader.readInt();
    }

    @Override
    public final byte[] getBody() {
        return null;
    }
    
    public final int getUserId() {
    	return i0;
    }

    public final byte getGender(){
    	return b0;
    }      
}
