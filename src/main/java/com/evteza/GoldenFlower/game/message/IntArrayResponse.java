/*
 * Decodes a count int, then an int array read with argument 4. It unboxes the array into val so
 * values can be fetched by index.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**整数数组
 */
public class IntArrayResponse extends Packet {
	private int i0;
	private int[] val;
	
	/**
	 * Throws NullPointerException before setBody has run, and ArrayIndexOutOfBoundsException for
	 * an index outside val.
	 */
	public final int getValue(int index) {
		return val[index];
	}

	@Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);
        
        i0 = reader.readInt();
        Integer[] arry = reader.readIntArray(4);
        
        int len = arry.length;
        
        val = new int[len];
        
        for(int i = 0; i < len; i++){
        	val[i] = arry[i];
        }
    }
	
	public final int getCount() {
		return i0;
	}
}
