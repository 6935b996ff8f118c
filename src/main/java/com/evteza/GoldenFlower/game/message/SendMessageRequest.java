/*
 * Encodes an outgoing message packet. It writes player 0's user, room and table ids from
 * GameNetController, then the code from setMsgCode and the flag byte from setFlags. Last comes the
 * content from setContent, turned into fixed-size bytes by BinaryReader.toFixedBytes. The ids are
 * read at encode time.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SendMessageRequest extends Packet {

	private short s0;
	private byte b0;
	private String str0;
	
	/**
	 * The setters only store values that getBody reads later, so they must run before encoding. An
	 * unset code or flag goes out as zero.
	 */
	public final void setFlags(byte flags) { 
		this.b0 = flags;
	}
	
	public final void setContent(String content) {
		this.str0 = content;
	}
	
	public final void setMsgCode(short msgCode) {
		this.s0 = msgCode;
	}
	
	@Override
    public final byte[] getBody() {

        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

        try {
            //用户id
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getUserId(), 2));
            //房间id
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getRoomId(), 2));
            //桌子id
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getTableId(), 2));
            
            //消息码
            outputBuffer.write(ByteUtils.short2Bytes(s0, 2));
            
            //标记
            outputBuffer.write(b0);
            
            //内容
            outputBuffer.write(BinaryReader.toFixedBytes(str0));
           
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outputBuffer.toByteArray();
    }
}
