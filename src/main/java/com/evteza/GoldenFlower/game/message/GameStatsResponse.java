/*
 * Decodes a player statistics packet of ten ints in fixed order. Getters expose chips, score,
 * wins, losses, rank, level and exp. The other three ints are read only to keep the reader
 * aligned.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class GameStatsResponse extends Packet {

	private int i0, i1, i2, i3, i4, i5, i6, i7, i8, i9;

    @Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);

        i0 = reader.readInt();
        i1 = reader.readInt(); // 用户身上以积累的所有筹码
        i2 = reader.readInt();
        i3 = reader.readInt(); // 积分
        // Negative scores are clamped: a received -5 is stored and returned as 0, while values of
        // 0 and above pass through unchanged.
        if (i3 < 0) i3 = 0;
        
        i4 = reader.readInt(); // 胜利场次
        i5 = reader.readInt(); // 失败场次
        i6 = reader.readInt();
        
        i7 = reader.readInt(); // rank
        i8 = reader.readInt(); // level
        i9 = reader.readInt(); // exp
    }

    @Override
    public final byte[] getBody() {
        return null;
    }
    
    public final int getChips() {
    	return i1;
    }
    
    public final int getScore() {
    	return i3;
    }
    
    public final int getWins() {
    	return i4;
    }
    
    public final int getLosses() {
    	return i5;
    }
    
    public final int getRank() {
    	return i7;
    }
    public final int getLevel() {
    	return i8;
    }
    public final int getExp() {
    	return i9;
    }
}
