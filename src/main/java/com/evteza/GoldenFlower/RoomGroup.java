/*
 * Holds the rooms that share one minimum bet, with id and name taken from the first entry.
 */
package com.evteza.GoldenFlower;

import com.evteza.GoldenFlower.net.response.RoomEntry;

import java.util.ArrayList;

public final class RoomGroup {
	private int roomId;
	private String roomName;
	private int roomCost;
	private int unusedCount;
	private int roomCount;

	private ArrayList rooms = null;

	public RoomGroup(ArrayList arr)
	{
		this.unusedCount = 0;

		// A null list leaves every field at its default and rooms null; a non-null list must not
		// be empty, or get(0) throws.
		if (arr == null)
			return;
		// roomCount is the size at construction; entries added later through getRooms do not
		// change it.
		this.roomCount = arr.size();
		this.roomId = ((RoomEntry)(arr.get(0))).getMinBet();
		this.roomName = ((RoomEntry)(arr.get(0))).getRoomName();
		this.roomCost = ((RoomEntry)(arr.get(0))).getPlayerCount();
		this.rooms = arr;
	}

	public int getRoomId() {
		return this.roomId;
	}
	
	public ArrayList getRooms() {
		return this.rooms;
	}

}
