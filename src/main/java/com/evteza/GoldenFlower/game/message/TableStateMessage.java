/*
 * Carries a table status byte and three amounts (bet, chips and pot) in both directions. setBody
 * skips three leading ints, then reads the byte and the amounts. getBody writes player 0's ids in
 * place of those leading ints, followed by the same byte and amounts in the same order. Callers
 * either decode a received packet or call the four setters before encoding.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TableStateMessage extends Packet {
		
	private byte b0;
	private int i0, i1, i2;

	public final void setStatus(byte flag) {
		b0 = flag;
	}
		
	public final void setBet(int bet) {
		i0 = bet;
	}
	
	public final void setChips(int chips) {
		i1 = chips;
	}
	
	public final void setPot(int pot) {
		i2 = pot;
	}

	@Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);              

        // The three leading ints are discarded here and replaced by local ids on encode, so they
        // do not survive a round trip.
        reader.readInt();
        reader.readInt();
        reader.readInt();        
        b0 = reader.readByte();
        i0 =  reader.readInt();
        i1 =  reader.readInt();
        i2 =  reader.readInt();
    }

	@Override
	public final byte[] getBody() {
		ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

        try{

            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getUserId(), 2));
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getRoomId(), 2));
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getTableId(), 2));       

            // ByteArrayOutputStream.write(int) writes the low eight bits, which hold the whole
            // status byte.
            outputBuffer.write(b0); 

            // Amounts are ints like the ids.
            outputBuffer.write(ByteUtils.int2Bytes(i0, 2));
            outputBuffer.write(ByteUtils.int2Bytes(i1, 2));
            outputBuffer.write(ByteUtils.int2Bytes(i2, 2));            	     
        }catch (IOException e) {
            e.printStackTrace();
        }

        return outputBuffer.toByteArray();
    }    

    public final byte getStatus(){
    	return b0;
    }
    
    public final int getBet(){
    	return i0;
    }
    
    public final int getChips(){
    	return i1;
    }
    
    public final int getPot(){
    	return i2;
    }
}
