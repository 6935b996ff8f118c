/*
 * Decodes four ints but encodes only one of them. getBody sends player 0's user, room and table
 * ids, followed by i3, which is the value last set by setFourth or read by setBody. getFirst
 * exposes the first decoded int.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;

public class SettlementRequest extends Packet {
	
	private int i0, i1, i2, i3;
		
	public final int getFirst() {
		return i0;
	}
	
	public final void setFourth(int value) {
		i3 = value;
	}
	
	public final int getFourth() {
		return i3;
	}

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

        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

        try{

            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getUserId(), 2));
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getRoomId(), 2));
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getTableId(), 2));           
          
            // Only the fourth value follows the ids. A decoded packet that is re-sent therefore
            // carries the local player's ids in place of its first three decoded ints.
            outputBuffer.write(ByteUtils.int2Bytes(i3, 2));                          	     
        }catch (Exception e) {

            // Catching Exception also covers runtime failures, and the bytes written so far are
            // returned.
            e.printStackTrace();
        }

        return outputBuffer.toByteArray();
    }
}
