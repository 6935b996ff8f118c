/*
 * Decodes two ints, exposed as user id and room id. It encodes a request holding player 0's user,
 * room and table ids, taken from GameNetController at call time. getBody never uses the decoded
 * values, so the encoded ids always reflect the current player.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class UserRoomRequest extends Packet {

	private int i0, i1;

    @Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);

        // The incoming body holds two ints, user then room, with no table id.
        i0 = reader.readInt();
        i1 = reader.readInt();	
    }

	@Override
	public final byte[] getBody() {
		ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

        try{

            // The body is twelve bytes, the three ids as ints, with nothing else after
            // them.
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getUserId(), 2));
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getRoomId(), 2));
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getTableId(), 2));
                                   
        }catch (IOException e) {
            e.printStackTrace();
        }

        return outputBuffer.toByteArray();		
	}

	public final int getUserId() {
		return i0;
	}

    public final int getRoomId() {
    	return i1;
    }      
}
