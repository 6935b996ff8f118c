package stubs;

/**
 * The stand-in game server's rooms, as the login's room list (message 1004) gives them: three common rooms
 * (game type 0, by minimum bet) and three arena rooms (game type 1, by entry cost), each served by the table
 * stand-in on this machine at its own port (17003 onwards, in list order).
 */
public final class Rooms {
	public static final String TABLE_HOST = "127.0.0.1";
	public static final int TABLE_PORT = 17003;

	public static final class Room {
		public final int id, gameType, minBet, maxBet, minGold, maxGold, entryCost;
		public final String name;

		Room(int id, int gameType, String name, int minBet, int maxBet, int minGold, int maxGold, int entryCost) {
			this.id = id;
			this.gameType = gameType;
			this.name = name;
			this.minBet = minBet;
			this.maxBet = maxBet;
			this.minGold = minGold;
			this.maxGold = maxGold;
			this.entryCost = entryCost;
		}
	}

	public static final Room[] ALL = {
		new Room(1, 0, "新手场", 100, 2000, 2000, 0, 0),
		new Room(2, 0, "初级场", 500, 10000, 10000, 0, 0),
		new Room(3, 0, "高级场", 1000, 20000, 20000, 0, 0),
		new Room(4, 1, "比赛场", 100, 2000, 0, 0, 60000),
		new Room(5, 1, "快速赛", 100, 2000, 0, 0, 10000),
		new Room(6, 1, "大奖赛", 1000, 20000, 0, 0, 300000),
	};

	public static Room byId(int id) {
		for (Room r : ALL)
			if (r.id == id)
				return r;
		return null;
	}

	/**
	 * Message 1004: per room 117 bytes (index, id, host, seats, game type, name[32], min bet, max bet, base bet,
	 * state, seat count, min gold, max gold, table host[32], table port, level flag), then 29 bytes for an arena
	 * (flag, entry cost, the hands a match lasts, 5 ints) or 9 for a common room (flag, timeout, number).
	 */
	static byte[] encode() {
		LeWriter w = new LeWriter();
		for (int i = 0; i < ALL.length; i++) {
			Room r = ALL[i];
			w.putInt(i).putInt(r.id).putInt(0).putInt(5).putInt(r.gameType).putString(r.name, 32);
			w.putInt(r.minBet).putInt(r.maxBet).putInt(r.minBet).putInt(0).putInt(5).putInt(r.minGold).putInt(r.maxGold);
			w.putString(TABLE_HOST, 32).putInt(TABLE_PORT + i).putByte(0);
			if (r.gameType == 1)
				w.putByte(0).putInt(r.entryCost).putInt(TableService.matchHands).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0);
			else
				w.putByte(0).putInt(15).putInt(i);
		}
		return w.bytes();
	}
}
