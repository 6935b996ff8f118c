/*
 * Carries a player name in both directions. setBody reads three ints, a status byte and a 64-wide
 * name. getBody writes player 0's ids, the status byte and the name buffer. setName keeps the
 * String for getName and a UTF-8 copy for the wire, and markReady sets the status byte to 1.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class PlayerNameMessage extends Packet {

	private int i0, i1, i2;
	private byte b0 = 0;
	
	private String str;
	/**
	 * Allocated once and reused. setName clears it on every call, so a shorter name leaves no
	 * bytes from a longer earlier one.
	 */
	private byte[] strBuf = new byte[64];
	
	public final void setName(String playerName) {
			this.str = playerName;
			
		    byte[] b = ByteUtils.str2UTF8Bytes(playerName);
			Arrays.fill(this.strBuf, (byte) 0);
			if (b != null && b.length > 0) {
	            // Bytes past the encoded name are zero; an encoding longer than 64
	            // bytes is cut to the field size.
	            System.arraycopy(b, 0, this.strBuf, 0, Math.min(b.length, this.strBuf.length));
	        }
	}

	@Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);
        
        i0 = reader.readInt();
        i1 = reader.readInt();
        i2 = reader.readInt();
        b0 = reader.readByte();        
        // Decoding also goes through setName, so a received message refills strBuf and encodes the
        // same name if sent.
        setName(reader.readString(64));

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
            outputBuffer.write(b0);
            
            //用户名 
            outputBuffer.write(strBuf);
            
        	     
        }catch (Exception e) {

            // Catching Exception also covers runtime failures, such as those from
            // GameNetController, and the bytes written so far are returned.
            e.printStackTrace();
        }

        return outputBuffer.toByteArray();
    }

	  
	public final int getUserId() {
		return i0;
	}
	
	/**标记用户已准备
	 */
	public final void markReady() {
		b0 = (byte) 1;
	}
	
	public final String getName() {
		return str;
	}
}
