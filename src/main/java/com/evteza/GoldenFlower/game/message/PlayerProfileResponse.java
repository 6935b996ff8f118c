/*
 * Decodes a player profile in this order: user id, a width-32 string, the nickname, a gender byte,
 * a level short, coins, rank, a vip byte, room id and table id. resetUserId and setVipLevel
 * overwrite two decoded values afterwards.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class PlayerProfileResponse extends Packet {

	private int i0, i1, i2, roomId, tableId;
	private short s0;
	private byte b0, b1;

	private String str0;
	private String str;

	public final void resetUserId() {
		i0 = 0;
	}

	public final void setVipLevel(byte lvl) {
		b1 = lvl;
	}

	@Override
	public final void setBody(byte[] buf) {

		BinaryReader reader = new BinaryReader(buf);

		i0 = reader.readInt();
		str0 = reader.readString(32);
		String name = reader.readString(32); // nickname

		// A null nickname leaves str unchanged, so getNickname returns null on a fresh instance.
		if (name != null) {
			// Longer names are cut for display. "Abcdefgh" (8 characters) becomes "Abcdef..",
			// while a name of six characters is kept whole.
			if (name.length() > 6) {
				str = name.substring(0, 6) + "..";
			} else {
				str = name;
			}
		}

		b0 = reader.readByte(); // gender
		s0 = reader.readShort(); // level
		i1 = reader.readInt(); // coins
		i2 = reader.readInt(); // rank
		b1 = reader.readByte(); // vip
		roomId = reader.readInt();
		tableId = reader.readInt();
	}

	@Override
	public final byte[] getBody() {
		return null;
	}

	public final int getUserId() {
		return i0;
	}

	public final String getNickname() {
		return str;
	}

	public final byte getGender() {
		return b0;
	}

	public final short getLevel() {
		return s0;
	}

	public final int getCoins() {
		return i1;
	}

	public final int getRank() {
		return i2;
	}

	public final byte getVipLevel() {
		return b1;
	}

	public final int getRoomId() {
		return roomId;
	}

	public final int getTableId() {
		return tableId;
	}
}
