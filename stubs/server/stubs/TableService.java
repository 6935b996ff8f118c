package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the game's card-table server (binary, net2 frames): each room of the room list has its table
 * port (17003 onwards). A login (5001) seats the user at a table of its own with three stand-in players; when the
 * user is ready every player antes the room's base bet and gets three cards, and the turn goes round: the user
 * acts from the client (7001: 0 fold, 1 follow, 2 add, 4 look, 8 compare) within turnSeconds or folds (the user's
 * gold, 7031, after each ante, follow, add or compare of theirs); the
 * stand-in players follow in the first two rounds and then compare with the next player. A compare, and the
 * show-down at the round limit, go by the hand's rank (trips, straight flush, flush, straight, pair, high card;
 * the challenger loses a tie). The last player left takes the pot (7001/6). Beside the hand: chat and phrases,
 * gifts and friends, reports, items, gold for gems, a table change, leaving, the lottery rounds and arena matches.
 */
public final class TableService {
	/** Seconds the user has for a turn before the server folds for them; a test may shorten it. */
	public static volatile int turnSeconds = 25;
	/** The cards of the next hand, three per server seat (suit × 16 + rank 1..13, 1 the ace), if a test sets them. */
	public static volatile byte[] nextDeal;
	/** Seconds a lottery round takes bets, and the three cards its next draw shows, if a test sets them. */
	public static volatile int lotterySeconds = 30;
	public static volatile byte[] nextDraw;
	/** Hands an arena match lasts; a test may shorten it. */
	public static volatile int matchHands = 3;
	static final int USER_SEAT = 2, ROUND_LIMIT = 10, COMPARE_ROUND = 1, DEAL_MILLIS = 6000, PACE_MILLIS = 500;
	static final int[] CHIPS = { 100, 300, 500, 800, 1000, 1500, 2500, 3000, 4000, 5000, 8000, 10000, 20000, 30000,
			50000, 80000, 100000, 200000 };
	/** The items by number (1 card swap, 2 four times, 3 eight times, 4 no compare), as the account keeps them. */
	static final String[] ITEMS = { null, "dj-huanpai", "dj-x4", "dj-x8", "dj-jinbi" };
	/** Swap cards the first, second and third swap of a hand cost (an arena match's first is free). */
	static final int[] SWAP_COST = { 1, 4, 8 };
	/** The cards of each item a gem buys, as the item dialogs sell them. */
	static final int[] PER_GEM = { 0, 5, 2, 1, 5 };
	public static final String[] NAMES = { "小王", "阿强", "莉莉", "大海", "老张", "小美" };
	static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "table stand-in");
		t.setDaemon(true);
		return t;
	});
	static final Map<BinarySession, Table> tables = new ConcurrentHashMap<BinarySession, Table>();
	private static int lastTable;

	static void register(BinaryServer first) throws IOException {
		// Of each three stand-in players a table seats, the first can pay the dearest arena's entry.
		for (int i = 0; i < NAMES.length; i += 3)
			Accounts.login(NAMES[i]).gold = 1000000;
		JsonSocketServer.on("UserReportReq", (a, req) -> Accounts.byUid(req.optInt("targetId")) == null
				? JsonSocketServer.fail("UserReportRsp", 1, "用户不存在") : JsonSocketServer.ok("UserReportRsp"));
		for (int i = 0; i < Rooms.ALL.length; i++) {
			Rooms.Room room = Rooms.ALL[i];
			BinaryServer s = i == 0 ? first : new BinaryServer(Rooms.TABLE_PORT + i);
			s.on(5001, (session, in) -> login(session, in, room));
			s.on(7001, (session, in) -> with(session, t -> t.act(in)));
			s.on(7003, (session, in) -> with(session, Table::ready));
			s.on(7006, (session, in) -> with(session, Table::leave));
			s.on(7080, (session, in) -> session.send(7004, new byte[0]));
			s.on(7020, (session, in) -> with(session, t -> t.chat(in)));
			s.on(7008, (session, in) -> with(session, t -> t.phrase(t.account.uid, skip(in, 3).getInt())));
			s.on(7060, (session, in) -> with(session, Table::changeTable));
			s.on(7100, (session, in) -> with(session, Table::lotteryBet));
			s.on(7040, (session, in) -> with(session, t -> t.buyGold(skip(in, 3).getInt())));
			s.on(7009, (session, in) -> session.send(7009,
					new LeWriter().putInt(session.account.uid).putInt(session.account.gems).bytes()));
			s.on(7091, (session, in) -> with(session, t -> t.item(skip(in, 3))));
			s.on(7070, (session, in) -> with(session, t -> t.gift(skip(in, 3))));
			s.on(7073, (session, in) -> session.send(7074, new LeWriter()
					.putInt(FriendsService.profile(session.account.uid).friends.add(skip(in, 3).getInt()) ? 0 : 1).bytes()));
		}
	}

	interface Job {
		void run(Table t) throws IOException;
	}

	static void with(BinarySession session, Job job) throws IOException {
		Table t = tables.get(session);
		if (t != null)
			synchronized (t) {
				job.run(t);
			}
	}

	/** Closes the table connection of this user, as a server going away does. */
	public static void close(int uid) {
		for (Table t : tables.values())
			if (t.account.uid == uid)
				t.session.close();
	}

	/** 5001: int user id, 33-byte sid, int id of the last message read. */
	private static void login(BinarySession session, LeReader in, Rooms.Room room) throws IOException {
		int uid = in.getInt();
		Account a = Accounts.bySid(in.getString(33));
		if (a == null || a.uid != uid) {
			session.send(5003, new LeWriter().putInt(100).bytes());
			return;
		}
		session.account = a;
		Table t = new Table(session, a, room);
		tables.put(session, t);
		synchronized (t) {
			session.send(5002, new LeWriter().putInt(a.uid).putString(a.sdkName, 32).putString(a.nickname, 32).putByte(0)
					.putInt(a.gold).putInt(a.gems).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).bytes());
			t.seatAll();
			t.send7001(20, new LeWriter().putInt(a.gems).putInt(room.minBet).putInt(t.count()));
			t.lotteryStart();
			t.arena();
			t.send(7090, new LeWriter().putInt(a.uid).putInt(a.prop(ITEMS[1])).putInt(a.prop(ITEMS[2])).putInt(a.prop(ITEMS[3]))
					.putInt(a.prop(ITEMS[4])));
		}
	}

	static LeReader skip(LeReader in, int ints) {
		for (int i = 0; i < ints; i++)
			in.getInt();
		return in;
	}

	static synchronized int newTable() {
		return ++lastTable;
	}

	/** One seat: the user's or a stand-in player's account, its coins being the account's gold. */
	static final class Player {
		final Account a;
		int state = 2, put, won;
		boolean looked, out, lost, noCompare;
		byte[] cards = new byte[3];

		Player(Account a) {
			this.a = a;
		}
	}

	/** The hand's rank: category (5 trips .. 0 high card) then the card values, high first. */
	static int rank(byte[] cards) {
		int[] v = new int[3];
		boolean flush = true;
		for (int i = 0; i < 3; i++) {
			v[i] = (cards[i] & 15) == 1 ? 14 : cards[i] & 15;
			flush &= (cards[i] >> 4) == (cards[0] >> 4);
		}
		Arrays.sort(v);
		int hi = v[2], mid = v[1], lo = v[0];
		boolean straight = hi - mid == 1 && mid - lo == 1;
		if (hi == 14 && mid == 3 && lo == 2) {
			straight = true;
			hi = 3;
			mid = 2;
			lo = 1;
		}
		int cat = lo == hi ? 5 : straight && flush ? 4 : flush ? 3 : straight ? 2 : lo == mid || mid == hi ? 1 : 0;
		if (cat == 1 && mid == hi) {
			hi = mid;
			mid = lo;
			lo = 0;
		} else if (cat == 1) {
			hi = mid;
			mid = v[2];
			lo = 0;
		}
		return cat << 12 | hi << 8 | mid << 4 | lo;
	}

	/** The user's table: its seats, the hand being played and the turn. */
	static final class Table {
		final BinarySession session;
		final Account account;
		final Rooms.Room room;
		int tableId = newTable();
		final Player[] seats = new Player[5];
		final List<int[]> compares = new ArrayList<int[]>();
		final List<Byte> deck = new ArrayList<Byte>();
		int hand, banker = -1, turn, turns, round, stake, pot, swaps, lotteryBets;
		long lotteryEnd;
		boolean lotteryOpen;
		byte[] ticket;
		boolean playing;
		/** The items used at this table by kind (1 swap, 2 four or eight times, 4 no compare): an arena match's first of each is free. */
		final boolean[] used = new boolean[5];

		Table(BinarySession session, Account a, Rooms.Room room) {
			this.session = session;
			this.account = a;
			this.room = room;
			fill();
		}

		/** The user at their seat and three stand-in players at the others but the last, those who can pay the room's entry. */
		void fill() {
			Arrays.fill(seats, null);
			seats[USER_SEAT] = new Player(account);
			int n = tableId * 3 % NAMES.length;
			for (int s = 0; s < 4; s++)
				if (s != USER_SEAT) {
					Account a = Accounts.login(NAMES[n++ % NAMES.length]);
					seats[s] = a.gold >= room.entryCost ? new Player(a) : null;
				}
		}

		int count() {
			int n = 0;
			for (Player p : seats)
				n += p == null ? 0 : 1;
			return n;
		}

		void send(int id, LeWriter w) throws IOException {
			session.send(id, w.bytes());
		}

		void send7001(int sub, LeWriter payload) throws IOException {
			send(7001, new LeWriter().putInt(0).putInt(room.id).putInt(tableId).putInt(0).putInt(sub).putBytes(payload.bytes()));
		}

		/** 6002 and 6004 of every seat, the user's first. */
		void seatAll() throws IOException {
			profile(USER_SEAT);
			for (int s = 0; s < 5; s++)
				if (s != USER_SEAT && seats[s] != null)
					profile(s);
			for (int s = 0; s < 5; s++)
				if (seats[s] != null)
					stats(s);
		}

		void profile(int s) throws IOException {
			Player p = seats[s];
			send(6002, new LeWriter().putInt(p.a.uid).putString(p.a.sdkName, 32).putString(p.a.nickname, 32).putByte(s % 2)
					.putShort(1).putInt(p.a.gold).putInt(s).putByte(p.state).putInt(room.id).putInt(tableId));
		}

		/** 6004: uid, server seat, 0, coins, the user's gold, 0, 0, rank, level, exp. */
		void stats(int s) throws IOException {
			Player p = seats[s];
			send(6004, new LeWriter().putInt(p.a.uid).putInt(s).putInt(0).putInt(p.a.gold).putInt(p.a.gold).putInt(0).putInt(0)
					.putInt(0).putInt(1).putInt(0));
		}

		void state(int s, int state) throws IOException {
			seats[s].state = state;
			send(6003, new LeWriter().putInt(seats[s].a.uid).putInt(s).putInt(tableId).putByte(state));
		}

		/** 7003: the user is ready; the stand-in players too, and the hand starts. */
		void ready() throws IOException {
			if (playing)
				return;
			for (int s = 0; s < 5; s++)
				if (seats[s] != null)
					state(s, 3);
			later(500, this::start);
		}

		void start() throws IOException {
			if (playing)
				return;
			playing = true;
			hand++;
			round = 0;
			stake = room.minBet;
			pot = 0;
			compares.clear();
			if (room.gameType != 1)
				swaps = 0;
			deck.clear();
			for (int suit = 0; suit < 4; suit++)
				for (int r = 1; r <= 13; r++)
					deck.add((byte) (suit * 16 + r));
			Collections.shuffle(deck);
			byte[] dealt = nextDeal;
			nextDeal = null;
			LeWriter antes = new LeWriter(), balances = new LeWriter();
			for (int s = 0; s < 5; s++) {
				Player p = seats[s];
				if (p != null) {
					p.put = room.minBet;
					p.a.gold -= p.put;
					pot += p.put;
					p.looked = p.out = p.lost = p.noCompare = false;
					for (int i = 0; i < 3; i++) {
						p.cards[i] = dealt != null ? dealt[s * 3 + i] : deck.get(0);
						deck.remove((Byte) p.cards[i]);
					}
					state(s, 4);
				}
				antes.putInt(p == null ? 0 : p.put);
				balances.putInt(p == null ? 0 : p.a.gold);
			}
			banker = next(banker);
			send7001(1, new LeWriter().putInt(hand).putInt(banker).putInt(0).putBytes(antes.bytes()).putBytes(balances.bytes()));
			balance();
			turn = banker;
			later(DEAL_MILLIS, () -> turnTo(next(banker)));
		}

		/** The next seat after s with a player still in the hand (any player when none is playing). */
		int next(int s) {
			for (int i = 1; i <= 5; i++) {
				Player p = seats[(s + i) % 5];
				if (p != null && !(playing && p.out))
					return (s + i) % 5;
			}
			return s;
		}

		int left() {
			int n = 0;
			for (Player p : seats)
				n += p != null && !p.out ? 1 : 0;
			return n;
		}

		int cost(Player p) {
			return p.looked ? stake * 2 : stake;
		}

		/** 7031: the user's gold once their chips have gone in (user id, 0, 0, the gold), which the client keeps as its own. */
		void balance() throws IOException {
			send(7031, new LeWriter().putInt(account.uid).putInt(0).putShort(0).putInt(account.gold));
		}

		/** 7001/2: whose turn it is, the user's buttons and chip slots, the round limit. */
		void turnTo(int s) throws IOException {
			if (!playing)
				return;
			if ((s - banker + 5) % 5 <= (turn - banker + 5) % 5)
				round++;
			turn = s;
			int now = ++turns;
			if (round >= ROUND_LIMIT) {
				showdown();
				return;
			}
			send7001(2, turnOf(s, new LeWriter()).putInt(ROUND_LIMIT));
			if (s == USER_SEAT)
				later(turnSeconds * 1000L, () -> {
					if (turns == now && playing)
						fold(USER_SEAT);
				});
			else
				later(PACE_MILLIS, () -> standIn(s));
		}

		/** Seat s's turn: the seat, its buttons (no compare once it used a no-compare card) and chip slots. */
		LeWriter turnOf(int s, LeWriter w) {
			Player p = seats[s];
			w.putInt(s).putByte(0x03 | (p.looked ? 0 : 0x04) | (round >= COMPARE_ROUND && !p.noCompare ? 0x08 : 0));
			for (int slot = 0; slot < 5; slot++)
				w.putByte(chip(slot) > stake && p.a.gold >= chip(slot) ? 1 : 0);
			return w;
		}

		/**
		 * 7001/21, the hand's scene: gems, stake, base, players, round limit, round, pot, banker, hand; per seat its
		 * state (1 lost, 2 folded, 4 looked), the user's no-compare flag, each seat's, the chips each put in; the turn.
		 */
		void scene() throws IOException {
			LeWriter w = new LeWriter().putInt(account.gems).putInt(stake).putInt(stake).putInt(count()).putInt(ROUND_LIMIT)
					.putInt(round).putInt(pot).putInt(banker).putInt(hand);
			for (Player p : seats)
				w.putByte(p == null ? 0 : p.lost ? 1 : p.out ? 2 : p.looked ? 4 : 0);
			w.putByte(seats[USER_SEAT].noCompare ? 1 : 0);
			for (Player p : seats)
				w.putByte(p != null && p.noCompare ? 1 : 0);
			for (Player p : seats)
				w.putInt(p == null ? 0 : p.put);
			send7001(21, turnOf(turn, w));
		}

		/** The chip of an add slot: the room's base bet and the four chips above it. */
		int chip(int slot) {
			int first = 0;
			while (first < CHIPS.length - 5 && CHIPS[first] < room.minBet)
				first++;
			return CHIPS[first + slot];
		}

		/** A stand-in player's move: follow in the first rounds, then compare with the next player. */
		void standIn(int s) throws IOException {
			if (turn != s || !playing)
				return;
			int other = next(s);
			while (seats[other].noCompare && other != s)
				other = next(other);
			if (round >= 2 && other != s)
				compare(s, other);
			else
				bet(s, 1, stake);
		}

		/** 7001 from the user: ids, int 0, int 30, byte seat, byte action, int value. */
		void act(LeReader in) throws IOException {
			for (int i = 0; i < 5; i++)
				in.getInt();
			in.getByte();
			int action = in.getByte(), value = in.getInt();
			Player me = seats[USER_SEAT];
			if (!playing || me.out)
				return;
			if (action == 4 && !me.looked) {
				me.looked = true;
				send7001(3, new LeWriter().putInt(USER_SEAT).putByte(4).putInt(0).putBytes(me.cards));
				return;
			}
			if (turn != USER_SEAT)
				return;
			if (action == 0)
				fold(USER_SEAT);
			else if (action == 1)
				bet(USER_SEAT, 1, stake);
			else if (action == 2 && value >= 0 && value < 5 && chip(value) > stake)
				bet(USER_SEAT, 2, chip(value));
			else if (action == 8 && !me.noCompare && value >= 0 && value < 5 && value != USER_SEAT && seats[value] != null
					&& !seats[value].out && round >= COMPARE_ROUND)
				compare(USER_SEAT, value);
		}

		void put(Player p, int amount) {
			amount = Math.min(amount, p.a.gold);
			p.a.gold -= amount;
			p.put += amount;
			pot += amount;
		}

		/** Follow (1) or add (2): the new stake, times two for a player who has looked. */
		void bet(int s, int type, int newStake) throws IOException {
			stake = newStake;
			Player p = seats[s];
			int amount = Math.min(cost(p), p.a.gold);
			put(p, amount);
			send7001(3, new LeWriter().putInt(s).putByte(type).putInt(amount).putBytes(new byte[3]));
			if (s == USER_SEAT)
				balance();
			turnTo(next(s));
		}

		void fold(int s) throws IOException {
			seats[s].out = true;
			send7001(3, new LeWriter().putInt(s).putByte(0).putInt(0).putBytes(new byte[3]));
			if (left() <= 1)
				end();
			else if (turn == s)
				turnTo(next(s));
		}

		/** 7001/3 type 8: seat a pays its stake and compares with b; the third card byte is 1 when b lost. */
		void compare(int a, int b) throws IOException {
			Player p = seats[a], q = seats[b];
			int amount = Math.min(cost(p), p.a.gold);
			put(p, amount);
			boolean bLost = rank(p.cards) > rank(q.cards);
			Player loser = bLost ? q : p;
			loser.out = loser.lost = true;
			compares.add(new int[] { a, b });
			send7001(3, new LeWriter().putInt(a).putByte(8).putInt(amount).putByte(a).putByte(b).putByte(bLost ? 1 : 0));
			if (a == USER_SEAT)
				balance();
			if (left() > 1)
				later(5000, () -> turnTo(next(a)));
			else
				later(5000, this::end);
		}

		/** At the round limit the best hand left wins. */
		void showdown() throws IOException {
			Player best = null;
			for (Player p : seats)
				if (p != null && !p.out && (best == null || rank(p.cards) > rank(best.cards)))
					best = p;
			for (Player p : seats)
				if (p != null && p != best)
					p.out = true;
			end();
		}

		/** 7001/6: code 100, per seat score, chips, name, cards; the compares; then everyone sits again. */
		void end() throws IOException {
			if (!playing)
				return;
			playing = false;
			boolean matchOver = room.gameType == 1 && hand >= matchHands;
			Player champion = null;
			for (Player p : seats)
				if (p != null) {
					p.won += p.out ? -p.put : pot - p.put;
					champion = champion == null || p.won > champion.won ? p : champion;
					if (matchOver)
						p.a.props.merge("matches", 1, Integer::sum);
				}
			if (matchOver) {
				champion.a.gold += room.entryCost * count();
				champion.a.props.merge("matchGold", room.entryCost * count(), Integer::sum);
			}
			LeWriter w = new LeWriter().putInt(matchOver ? 101 : 100);
			for (int s = 0; s < 5; s++) {
				Player p = seats[s];
				if (p != null && !p.out)
					p.a.gold += pot;
				if (p == null)
					w.putInt(0).putInt(0).putString("", 32).putBytes(new byte[3]);
				else
					w.putInt(matchOver ? p.won : p.out ? -p.put : pot - p.put).putInt(p.a.gold).putString(p.a.nickname, 32)
							.putBytes(p.cards);
			}
			w.putInt(compares.size());
			for (int[] c : compares)
				w.putInt(c[0]).putInt(c[1]);
			send7001(6, w);
			for (int s = 0; s < 5; s++)
				if (seats[s] != null) {
					state(s, 2);
					stats(s);
				}
			if (room.gameType == 1 && !matchOver)
				later(8000, this::ready);
		}

		/**
		 * An arena match, once another player is seated: every player pays the entry (then each seat's gold, 6004), and
		 * the hands start by themselves; the best total takes the entries.
		 */
		void arena() throws IOException {
			if (room.gameType != 1 || count() < 2)
				return;
			for (int s = 0; s < 5; s++)
				if (seats[s] != null) {
					seats[s].a.gold -= room.entryCost;
					stats(s);
				}
			later(3000, this::ready);
		}

		/** 7020: ids, byte, 64-byte text, shown on the user's seat; the player to the user's left answers with a phrase. */
		void chat(LeReader in) throws IOException {
			skip(in, 3).getByte();
			String text = in.getString(64);
			send(7020, new LeWriter().putInt(account.uid).putInt(room.id).putInt(tableId).putByte(1).putString(text, 64));
			later(1000, () -> phrase(seats[USER_SEAT + 1].a.uid, 1));
		}

		/** 7008: a phrase (0..13) or a face (14..29) shown on the seat of the player with this uid. */
		void phrase(int uid, int index) throws IOException {
			send(7008, new LeWriter().putInt(uid).putInt(room.id).putInt(tableId).putInt(index));
		}

		/**
		 * 7070: byte status (1: and become friends), int giver, int receiver, int gift 1..5; shown to the table once
		 * paid, then the user's gold (6004).
		 */
		void gift(LeReader in) throws IOException {
			int status = in.getByte(), from = in.getInt(), to = in.getInt(), gift = in.getInt();
			if (from == account.uid && FriendsService.gift(account, to, gift, status == 1) == null) {
				send(7071, new LeWriter().putInt(account.uid).putInt(room.id).putInt(tableId).putByte(status).putInt(from).putInt(to)
						.putInt(gift));
				stats(USER_SEAT);
			}
		}

		/**
		 * 7091: short item, byte slot (the card to swap), 33-byte sid. Items owned are used first, then gems; an arena
		 * match's first swap, four or eight times card and no-compare card are free; three swaps a hand, two an arena
		 * match. Once paid: a swapped card (7001/3 as a look, before 7093), 7093 (ending with the card a swap replaced),
		 * the four or eight times mark (7001/7), or no compares with or by the user and the scene showing it (7001/21).
		 */
		void item(LeReader in) throws IOException {
			int item = in.getShort(), slot = in.getByte();
			Player me = seats[USER_SEAT];
			boolean arena = room.gameType == 1;
			if (item < 1 || item > 4 || !playing || me.out || item == 1 && (slot < 0 || slot > 2 || swaps > (arena ? 1 : 2))) {
				send(7092, new LeWriter().putInt(account.uid).putShort(1));
				return;
			}
			int kind = item == 3 ? 2 : item, cost = arena && !used[kind] ? 0 : item != 1 ? 1 : SWAP_COST[swaps];
			int owned = account.prop(ITEMS[item]);
			int gems = owned >= cost ? 0 : (cost - owned + PER_GEM[item] - 1) / PER_GEM[item];
			if (gems > account.gems) {
				send(7092, new LeWriter().putInt(account.uid).putShort(2));
				return;
			}
			account.gems -= gems;
			used[kind] = true;
			account.props.put(ITEMS[item], owned + gems * PER_GEM[item] - cost);
			byte replaced = item == 1 ? me.cards[slot] : 0;
			if (item == 1) {
				swaps++;
				me.cards[slot] = deck.remove(0);
				me.looked = true;
				send7001(3, new LeWriter().putInt(USER_SEAT).putByte(4).putInt(0).putBytes(me.cards));
			}
			send(7093, new LeWriter().putInt(account.uid).putShort(item).putInt(account.gems).putInt(account.prop(ITEMS[1]))
					.putInt(account.prop(ITEMS[2])).putInt(account.prop(ITEMS[3])).putInt(account.prop(ITEMS[4]))
					.putByte(replaced));
			if (item == 4) {
				me.noCompare = true;
				scene();
			} else if (item > 1)
				send7001(7, new LeWriter().putInt(USER_SEAT).putInt(item).putInt(0));
		}

		/** 7040: gold for gems at the table, offer 4, 5 or 6 (1, 5 or 15 gems; the larger ones with a bonus). */
		void buyGold(int offer) throws IOException {
			int gems = offer == 4 ? 1 : offer == 5 ? 5 : offer == 6 ? 15 : 0;
			if (gems == 0 || gems > account.gems) {
				send(7042, new LeWriter());
				return;
			}
			int gold = gems * LobbyService.GOLD_PER_GEM, bonus = gold * (gems / 5) / 10;
			account.gems -= gems;
			account.gold += gold + bonus;
			stats(USER_SEAT);
			send(7041, new LeWriter().putInt(account.gems).putInt(gold).putInt(bonus));
		}

		/**
		 * 7101: a lottery round of a common room takes bets (seconds, coins a bet, rank, score, prize), and its figures
		 * (7107); then its draw.
		 */
		void lotteryStart() throws IOException {
			if (room.gameType != 0)
				return;
			lotteryOpen = true;
			lotteryBets = 0;
			ticket = new byte[3];
			lotteryEnd = System.currentTimeMillis() + lotterySeconds * 1000L;
			send(7101, new LeWriter().putInt(lotterySeconds).putInt(room.minBet * 10).putInt(0).putInt(0).putInt(0));
			lotteryData();
			later(lotterySeconds * 1000L, this::lotteryDraw);
		}

		/**
		 * 7100: a bet on the hand the user holds (7105: bets, the cards, their hand type; 7107; the user's gold, 6004),
		 * or why not (7106).
		 */
		void lotteryBet() throws IOException {
			Player me = seats[USER_SEAT];
			int refused = !lotteryOpen || me.cards[0] == 0 ? 1 : account.gold < room.minBet * 10 ? 2 : lotteryBets >= 5 ? 3 : 0;
			if (refused != 0) {
				send(7106, new LeWriter().putInt(refused));
				return;
			}
			account.gold -= room.minBet * 10;
			lotteryBets++;
			ticket = me.cards.clone();
			send(7105, new LeWriter().putInt(lotteryBets).putBytes(ticket).putByte((rank(ticket) >> 12) + 1));
			lotteryData();
			stats(USER_SEAT);
		}

		/** 7107: the round as the user has it: seconds left, the coins bet and the pool, the ticket, the bets. */
		void lotteryData() throws IOException {
			int coins = lotteryBets * room.minBet * 10, left = (int) ((lotteryEnd - System.currentTimeMillis()) / 1000);
			send(7107, new LeWriter().putInt(left).putInt(coins).putInt(coins).putBytes(new byte[3]).putBytes(ticket).putInt(0)
					.putInt(lotteryBets).putInt(1).putInt(left).putInt(0).putInt(0).putByte(1));
		}

		/**
		 * 7102: the draw (seconds to the next round, three cards, their hand type, mode 2, the pool, winning bets);
		 * the user's bets win twice their coins when their hand beats the drawn one (7104); then the user's gold
		 * (6004).
		 */
		void lotteryDraw() throws IOException {
			lotteryOpen = false;
			byte[] drawn = nextDraw;
			nextDraw = null;
			if (drawn == null) {
				List<Byte> cards = new ArrayList<Byte>();
				for (int c = 0; c < 64; c++)
					if ((c & 15) >= 1 && (c & 15) <= 13)
						cards.add((byte) c);
				Collections.shuffle(cards);
				drawn = new byte[] { cards.get(0), cards.get(1), cards.get(2) };
			}
			boolean won = lotteryBets > 0 && rank(ticket) > rank(drawn);
			int amount = won ? lotteryBets * room.minBet * 20 : 0;
			account.gold += amount;
			send(7102, new LeWriter().putInt(5).putBytes(drawn).putInt((rank(drawn) >> 12) + 1).putInt(2)
					.putInt(lotteryBets * room.minBet * 10).putInt(won ? lotteryBets : 0));
			if (won)
				send(7104, new LeWriter().putInt(USER_SEAT).putInt((rank(ticket) >> 12) + 1).putInt(amount).putInt(1));
			stats(USER_SEAT);
			later(5000, this::lotteryStart);
		}

		/** 7060: to another table, with other players (7061, their seats, 7062), unless a hand is played (7063). */
		void changeTable() throws IOException {
			if (playing) {
				send(7063, new LeWriter());
				return;
			}
			send(7061, new LeWriter().putInt(account.uid).putInt(room.id).putInt(tableId).putByte(0));
			tableId = newTable();
			fill();
			seatAll();
			send(7062, new LeWriter());
		}

		/** 7006: the user leaves; a hand they play is folded for them. */
		void leave() throws IOException {
			if (playing && !seats[USER_SEAT].out)
				fold(USER_SEAT);
			tables.remove(session);
		}

		interface Step {
			void run() throws IOException;
		}

		/** Runs a step of this table later, on the stand-in's clock; a closed connection ends the table. */
		void later(long millis, Step step) {
			clock.schedule(() -> {
				synchronized (Table.this) {
					if (tables.get(session) != Table.this)
						return;
					try {
						step.run();
					} catch (IOException e) {
						tables.remove(session);
					}
				}
			}, millis, TimeUnit.MILLISECONDS);
		}
	}
}
