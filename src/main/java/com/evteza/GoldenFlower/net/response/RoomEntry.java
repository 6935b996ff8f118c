/*
 * Holds one room's fields, which RoomListResponse.setBody writes directly through package access
 * and callers read through the getters. Which fields are filled depends on gameType. Type 1 fills
 * score, rank and the day fields, while any other type fills roomFlag, timeout and number. The
 * fields that are not filled stay at zero or null, so getScore and getRank are only meaningful for
 * type 1 and getTimeout only for other types.
 */
package com.evteza.GoldenFlower.net.response;

public final class RoomEntry {
	public final int getRoomId() {
		return this.roomId;
	}
	
	public final int getGameType() {
		return this.gameType;
	}
	
	public final String getRoomName() {
		return this.roomName;
	}
	
	public final int getMinBet() {
		return this.minBet;
	}
	
	public final int getMaxBet() {
		return this.maxBet;
	}
	
	public final int getPlayerCount() {
		return this.playerCount;
	}
	
	public final int getWatchCount() {
		return this.watchCount;
	}
	
	public final String getOwnerName() {
		return this.ownerName;
	}
	
	public final int getLevel() {
		return this.level;
	}
	
	public final int getTimeout() {
		return this.timeout;
	}
	
	public final int getScore() {
		return this.score;
	}
	
	public final int getRank() {
		return this.rank;
	}

	int dayBonus;
	int index;
	int roomId;
	int hostId;
	int maxSeats;
	int gameType;
	String roomName;
	int minBet;
	int maxBet;
	int baseBet;
	int state;
	int seatCount;
	int playerCount;
	int watchCount;
	String ownerName;
	int level;
	byte levelFlag;
	byte roomFlag;
	int timeout;
	int number;
	byte dayPenaltyT;
	int score;
	int rank;
	int dayPenaltyW;
	int daySetted;
	int dayPenalty;
	int dayNumber;

	public final int getBaseBet() {
		return this.baseBet;
	}
}
