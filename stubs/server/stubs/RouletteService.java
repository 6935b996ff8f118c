package stubs;

import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * The roulette's requests to the stand-in game server. A spin costs COST gold and stops on a sector drawn from
 * 1..10; each sector wins one of an item that the account's balances keep (the gem, the ticket or one of four
 * props), and every fifth spin of an account brings the god of wealth: the next spin, free, multiplies the last
 * prize by 2, 4, 6, 8 or 10. Every spin is told to all players (RoulettePush). An account whose SDK name starts
 * with "lost" gets no answer to its spins.
 */
public final class RouletteService {
	static final int COST = 30000;
	/** What each sector (1..10) wins: an ext key of the replies. */
	static final String[] PRIZES = { null, "dj-huanpai", "dj-jinbi", "gem", "dj-x8", "dj-x4", "dj-huanpai", "dj-jinbi",
			"tikt", "dj-x8", "dj-x4" };
	static final String[] NAMES = { null, "换牌卡", "金币卡", "宝石", "8倍卡", "4倍卡", "换牌卡", "金币卡", "奖券", "8倍卡", "4倍卡" };
	private static final Random random = new Random();
	/** Sectors and multipliers to draw next, before random ones. */
	private static final Queue<Integer> drawn = new ConcurrentLinkedQueue<Integer>();

	/** The next spins stop on these (sectors 1..10, or multipliers on a god-of-wealth spin). */
	public static void draw(int... values) {
		for (int v : values)
			drawn.add(v);
	}

	private static int next(int[] choices) {
		Integer v = drawn.poll();
		return v != null ? v : choices[random.nextInt(choices.length)];
	}

	static void register() {
		JsonSocketServer.on("RouletteInitReq", (a, req) -> balances(a, JsonSocketServer.ok("RouletteInitRsp").put("cost", COST)));
		JsonSocketServer.on("RouletteStartReq", (a, req) -> {
			if (a.sdkName.startsWith("lost"))
				return null;
			boolean wealth = req.optBoolean("baicaishen");
			int index;
			String prize;
			synchronized (a) {
				int last = a.prop("roulette-wealth");
				if (wealth && last == 0)
					return JsonSocketServer.fail("RouletteStartRsp", 2, "没有财神翻倍机会").put("gold", a.gold);
				if (!wealth && a.gold < COST)
					return JsonSocketServer.fail("RouletteStartRsp", 1, "金币不足").put("gold", a.gold);
				if (wealth) {
					index = next(new int[] { 2, 4, 6, 8, 10 });
					add(a, PRIZES[last], index - 1);
					a.props.put("roulette-wealth", 0);
					prize = NAMES[last] + "×" + index;
				} else {
					a.gold -= COST;
					index = next(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });
					add(a, PRIZES[index], 1);
					int spins = a.prop("roulette-spins") + 1;
					a.props.put("roulette-spins", spins);
					a.props.put("roulette-wealth", spins % 5 == 0 ? index : 0);
					prize = NAMES[index];
				}
			}
			JsonSocketServer.pushAll(new JSONObject().put("type", "RoulettePush").put("content", a.nickname + "转到了" + prize));
			return balances(a, JsonSocketServer.ok("RouletteStartRsp")).put("gidx", index)
					.put("caishenjiadao", a.prop("roulette-wealth") > 0);
		});
	}

	private static void add(Account a, String key, int n) {
		if (key.equals("gem"))
			a.gems += n;
		else if (key.equals("tikt"))
			a.tickets += n;
		else
			a.props.put(key, a.prop(key) + n);
	}

	/** The gold, and under "ext" the gem, ticket and prop counts. */
	private static JSONObject balances(Account a, JSONObject reply) throws org.json.JSONException {
		return reply.put("gold", a.gold).put("ext", new JSONObject().put("gem", a.gems).put("tikt", a.tickets)
				.put("dj-huanpai", a.prop("dj-huanpai")).put("dj-x4", a.prop("dj-x4")).put("dj-x8", a.prop("dj-x8"))
				.put("dj-jinbi", a.prop("dj-jinbi")));
	}
}
