/*
 * Decodes room settings in fixed order: a room id int, a room type short, five ints, then one
 * byte. Each value is exposed by its own getter, and getBody returns null because the packet is
 * receive-only.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**房间信息返回
 */
public class RoomInfoResponse extends Packet{
    private int i0, i2, i3, i4, i5, i6;
    private short s0;
    private byte b7;

    @Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);

        i0 = reader.readInt(); // 房间id
        s0 = reader.readShort(); // 房间类型
        i2 = reader.readInt(); // 最小下注
        i3 = reader.readInt(); // 最大下注
        i4 = reader.readInt(); // 座位数量
        i5 = reader.readInt(); // 玩家数量
        // This fifth int after the room type is the value getTimeout returns.
        i6 = reader.readInt();
        b7 = reader.readByte(); // 换牌时被换掉的牌
    }

    @Override
    public final byte[] getBody() {
        return null;
    }

    public final int getRoomId() {
        return i0;
    }
    
    public final short getRoomType() {
    	return s0;
    }

    public final int getMinBet() {
        return i2;
    }

    public final int getMaxBet() {
        return i3;
    }

    public final int getSeatCount() {
        return i4;
    }

    public final int getPlayerCount() {
        return i5;
    }

    public final int getTimeout() {
        return i6;
    }

    public final byte getReplacedCard() {
        return b7;
    }
}
