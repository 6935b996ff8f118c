package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The poker slot's requests to the stand-in game server. A round deals three cards from a shuffled deck (a card
 * is its suit 0x00..0x30 plus its rank 1..13, the ace 1) and a lucky suit, for a wager of up to MAX_WAGER; up to
 * three cards may be changed, for 150%, 100% and 50% of the wager; the end pays the wager times PAYS[hand type]:
 * 1 pair, 2 straight, 3 flush, 4 straight flush, 5 three of a kind (0 nothing).
 */
public final class SlotService {
	public static final int MAX_WAGER = 200000;
	static final int[] PAYS = { 0, 2, 3, 5, 10, 15 };
	/** Cards to deal next, before the shuffled deck's. */
	private static final Queue<Integer> stacked = new ConcurrentLinkedQueue<Integer>();
	private static final Map<Integer, Round> rounds = new ConcurrentHashMap<Integer, Round>();

	private static final class Round {
		final String id = UUID.randomUUID().toString();
		final int wager;
		final List<Integer> deck = new ArrayList<Integer>();
		final int[] cards = new int[3];
		int changes = 3;

		Round(int wager) {
			this.wager = wager;
			for (int suit = 0; suit < 4; suit++)
				for (int rank = 1; rank <= 13; rank++)
					deck.add(suit << 4 | rank);
			Collections.shuffle(deck);
		}

		int deal() {
			Integer card = stacked.poll();
			if (card == null)
				return deck.remove(0);
			deck.remove(card);
			return card;
		}
	}

	/** The next cards dealt (the first three of a round, then each change's). */
	public static void stack(int... cards) {
		for (int c : cards)
			stacked.add(c);
	}

	/** The hand type of three cards. */
	static int type(int[] cards) {
		int[] r = new int[3];
		for (int i = 0; i < 3; i++)
			r[i] = cards[i] & 15;
		java.util.Arrays.sort(r);
		boolean flush = (cards[0] >> 4) == (cards[1] >> 4) && (cards[1] >> 4) == (cards[2] >> 4);
		boolean straight = r[0] + 1 == r[1] && r[1] + 1 == r[2] || r[0] == 1 && r[1] == 12 && r[2] == 13;
		if (r[0] == r[2])
			return 5;
		if (straight)
			return flush ? 4 : 2;
		if (flush)
			return 3;
		return r[0] == r[1] || r[1] == r[2] ? 1 : 0;
	}

	static void register() {
		JsonSocketServer.on("SlotsInitReq", (a, req) -> JsonSocketServer.ok("SlotsInitRsp").put("maxWager", MAX_WAGER));
		JsonSocketServer.on("SlotsStartReq", (a, req) -> {
			int wager = req.optInt("wager");
			Round round = new Round(wager);
			synchronized (a) {
				if (wager <= 0 || wager > MAX_WAGER)
					return JsonSocketServer.fail("SlotsStartRsp", 2, "押注无效");
				if (wager > a.gold)
					return JsonSocketServer.fail("SlotsStartRsp", 1, "金币不足");
				a.gold -= wager;
				JSONArray pokers = new JSONArray();
				for (int i = 0; i < 3; i++)
					pokers.put(round.cards[i] = round.deal());
				rounds.put(a.uid, round);
				return JsonSocketServer.ok("SlotsStartRsp").put("pokers", pokers).put("luckPoker", round.deck.get(0) & 0x30)
						.put("pokerType", type(round.cards)).put("gold", a.gold).put("slid", round.id);
			}
		});
		JsonSocketServer.on("SlotsChangeReq", (a, req) -> {
			Round round = rounds.get(a.uid);
			int index = req.optInt("index");
			synchronized (a) {
				if (round == null || !round.id.equals(req.optString("slid")) || index < 0 || index > 2 || round.changes == 0)
					return JsonSocketServer.fail("SlotsChangeRsp", 2, "不能换牌");
				int cost = round.wager * round.changes / 2;
				if (cost > a.gold)
					return JsonSocketServer.fail("SlotsChangeRsp", 1, "金币不足");
				a.gold -= cost;
				round.changes--;
				round.cards[index] = round.deal();
				return JsonSocketServer.ok("SlotsChangeRsp").put("index", index).put("newPoker", round.cards[index])
						.put("pokerType", type(round.cards)).put("gold", a.gold);
			}
		});
		JsonSocketServer.on("SlotsEndReq", (a, req) -> {
			Round round = rounds.get(a.uid);
			synchronized (a) {
				if (round == null || !round.id.equals(req.optString("slid")))
					return JsonSocketServer.fail("SlotsEndRsp", 2, "没有进行中的牌局");
				rounds.remove(a.uid);
				int win = round.wager * PAYS[type(round.cards)];
				a.gold += win;
				return JsonSocketServer.ok("SlotsEndRsp").put("gold", a.gold).put("wingold", win);
			}
		});
	}
}
