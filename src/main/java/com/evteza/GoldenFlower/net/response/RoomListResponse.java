/*
 * Decodes a body of back-to-back room records into RoomEntry objects. Each record has a common
 * part followed by a tail whose size depends on the game type. The loop tracks the remaining bytes
 * by subtracting each record's size rather than by asking the reader.
 */
package com.evteza.GoldenFlower.net.response;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

import java.util.ArrayList;

public class RoomListResponse extends Packet {
	int count;
	ArrayList rooms;

	public RoomListResponse() {
		this.rooms = new ArrayList();
	}

	@Override
	public final byte[] getBody() {
		return null;
	}

	@Override
	public final void setBody(byte[] data) {
		BinaryReader reader = new BinaryReader(data);
		// count is reused as the remaining length, so after parsing it holds the leftover bytes,
		// not the number of rooms.
		int length = data.length;
		this.count = length;
		// each entry has 117 common bytes followed by 29 (game type 1) or 9 bytes
		while ((this.count != 0) && (this.count > 117)) {
			RoomEntry entry = new RoomEntry();
			entry.index = reader.readInt();
			entry.roomId = reader.readInt();
			entry.hostId = reader.readInt();
			entry.maxSeats = reader.readInt();
			entry.gameType = reader.readInt();
			entry.roomName = reader.readString(32);
			entry.minBet = reader.readInt();
			entry.maxBet = reader.readInt();
			entry.baseBet = reader.readInt();
			entry.state = reader.readInt();
			entry.seatCount = reader.readInt();
			entry.playerCount = reader.readInt();
			entry.watchCount = reader.readInt();
			entry.ownerName = reader.readString(32);
			entry.level = reader.readInt();
			entry.levelFlag = reader.readByte();

			if (entry.gameType == 1) {
				entry.dayPenaltyT = reader.readByte();
				entry.score = reader.readInt();
				entry.rank = reader.readInt();
				entry.dayPenaltyW = reader.readInt();
				entry.daySetted = reader.readInt();
				entry.dayPenalty = reader.readInt();
				entry.dayNumber = reader.readInt();
				entry.dayBonus = reader.readInt();

				length -= 117;
				length -= 29;
			} else {
				entry.roomFlag = reader.readByte();
				entry.timeout = reader.readInt();
				entry.number = reader.readInt();

				length -= 117;
				length -= 9;
			}

			this.rooms.add(entry);
			this.count = length;
		}
	}

	public final ArrayList getRooms() {
		return this.rooms;
	}
}
