/*
 * Splits the room list into common rooms (game type 0) and arena rooms (game type 1), dropping
 * other types, and within each list gathers rooms with the same minimum bet into one RoomGroup, in
 * order of first appearance.
 */
package com.evteza.GoldenFlower;

import com.evteza.GoldenFlower.net.response.RoomEntry;

import java.util.ArrayList;
import java.util.List;

public final class RoomGrouper {
	public ArrayList arenaRooms;
	public ArrayList commonRooms;

	public RoomGrouper(List<RoomEntry> rooms)
	{
		this.commonRooms = new ArrayList();
		this.arenaRooms = new ArrayList();
		if(rooms!=null){
			for(int i=0;i<rooms.size();i++){
				if(rooms.get(i).getGameType()==0)
					addToGroup(this.commonRooms, rooms.get(i));
				else if(rooms.get(i).getGameType()==1)
					addToGroup(this.arenaRooms, rooms.get(i));
			}
		}
	}
	
	/**
	 * Linear search on the group id, which RoomGroup takes from min bet: entries with min bets
	 * 100, 500, 100 give two groups, the 100 group holding two rooms.
	 */
	private static void addToGroup(ArrayList roomsGroup,RoomEntry entry){
		for(int i=0;i<roomsGroup.size();i++){
			if(((RoomGroup)roomsGroup.get(i)).getRoomId()==entry.getMinBet()){
				((RoomGroup)roomsGroup.get(i)).getRooms().add(entry);
				return;
			}
		}
		ArrayList arr = new ArrayList();
		arr.add(entry);
		roomsGroup.add(new RoomGroup(arr));
	}
}
