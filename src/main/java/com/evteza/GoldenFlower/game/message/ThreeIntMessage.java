package com.evteza.GoldenFlower.game.message;

import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**三个整数(各占四个字节, 低位在前)
 */
public final class ThreeIntMessage extends Packet {

	private int i0, i1, i2;
	
	/**
	 * Values are kept as given.
	 */
	public ThreeIntMessage(int v0, int v1, int v2) {
		this.i0 = v0;
		this.i1 = v1;
		this.i2 = v2;
	}

	@Override
    public final byte[] getBody() {

        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
        
        try {
			// The order i0, i1, i2 is the wire order; order 2 writes each int low byte first, so the
			// body is twelve bytes.
			outputBuffer.write(ByteUtils.int2Bytes(i0, 2));
			outputBuffer.write(ByteUtils.int2Bytes(i1, 2));
			outputBuffer.write(ByteUtils.int2Bytes(i2, 2));       
        } catch (IOException e) {
            // On a write failure the trace is printed and whatever was written so far is still
            // returned.
            e.printStackTrace();
        }
                       	     
        return outputBuffer.toByteArray();	     	
    }
}
