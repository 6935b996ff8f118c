package stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lobby screens' requests to the stand-in game server: the shop (gem mall and purchase, coupon goods and
 * their exchange, the player's props and exchange records), the top lists, the task centre, the activity centre
 * (its pictures on the HTTP stand-in) and help messages; answered from the accounts and what this keeps per
 * account (exchange records, task and activity states). Gems pay for mall goods, coupons (Account.tickets) for
 * exchanges; a shortfall is refused.
 */
public final class ScreensService {
	/** Mall goods: id, rank (2 = also sold by SMS), price in gems, name, prop key (null: gold, 10000 a gem). */
	static final Object[][] MALL = { { 0, 1, 2, "换牌卡", "dj-huanpai" }, { 1, 1, 5, "四倍卡", "dj-x4" },
			{ 2, 2, 1, "一万金币", null }, { 3, 2, 2, "两万金币", null }, { 4, 2, 5, "五万金币", null }, { 5, 2, 10, "十万金币", null } };
	/** Coupon goods: id, coupons, shipping fee in gold, exchange type (0 phone charge, 1 real goods, 2 props), name. */
	static final Object[][] COUPON = { { 1, 100, 0, 0, "10元话费" }, { 2, 500, 20000, 1, "充电宝" }, { 3, 20, 0, 2, "换牌卡" } };
	static final String[] PROPS = { "dj-huanpai", "dj-x4", "dj-x8", "dj-jinbi" };
	/** Tasks: id, type (0 system, 1 daily), title, description, gold; the first state (0 ready, 2 to do). */
	static final Object[][] TASKS = { { 1, 0, "新手上路", "第一次进入任务中心", 1000, 0 }, { 11, 0, "兑换达人", "在商城兑换一次奖品", 2000, 2 },
			{ 15, 0, "购物达人", "在商城购买一次道具", 2000, 2 }, { 2, 1, "每日签到", "今天登录游戏", 500, 0 } };
	/** Activities: id, title, dates, summary, what attend opens (1 shop, 3 tasks, 5 friends), charge button, gold. */
	static final Object[][] ACTIVITIES = { { 1, "充值有礼", "6月1日-6月30日", "充值送金币", 1, true, 5000 },
			{ 3, "任务周", "6月1日-6月7日", "做任务领奖励", 3, false, 0 }, { 4, "好友同乐", "长期", "邀请好友一起玩", 5, false, 3000 } };
	static final Map<Integer, List<JSONObject>> exchanges = new ConcurrentHashMap<Integer, List<JSONObject>>();
	static final Map<Integer, Map<Integer, Integer>> taskStates = new ConcurrentHashMap<Integer, Map<Integer, Integer>>();
	static final Map<Integer, Map<Integer, Integer>> activityStates = new ConcurrentHashMap<Integer, Map<Integer, Integer>>();
	/** The contact messages received, as "uid:text". */
	public static final List<String> helpMessages = new CopyOnWriteArrayList<String>();

	static void register() {
		for (Object[] act : ACTIVITIES)
			HttpStandIn.put("pic/activity/" + act[0] + ".png", picture(0xFF3A7BD5));
		JsonSocketServer.on("EnterMallReq", (a, req) -> {
			JSONArray list = new JSONArray();
			for (Object[] g : MALL)
				list.put(new JSONObject().put("id", g[0]).put("rank", g[1]).put("price", g[2]).put("couponCost", 0).put("name", g[3]));
			return JsonSocketServer.ok("EnterMallRsq").put("list", list);
		});
		JsonSocketServer.on("BuyPropsReq", (a, req) -> {
			Object[] g = row(MALL, req.optInt("pid"));
			synchronized (a) {
				if (g == null)
					return JsonSocketServer.fail("BuyPropsRsp", 2, "没有该商品");
				if (a.gems < (Integer) g[2])
					return JsonSocketServer.fail("BuyPropsRsp", 1, "宝石不足");
				a.gems -= (Integer) g[2];
				if (g[4] == null)
					a.gold += (Integer) g[2] * LobbyService.GOLD_PER_GEM;
				else
					a.props.merge((String) g[4], 1, Integer::sum);
				return balance(JsonSocketServer.ok("BuyPropsRsp"), a);
			}
		});
		JsonSocketServer.on("GetGoodsReq", (a, req) -> {
			JSONArray list = new JSONArray();
			for (Object[] c : COUPON)
				list.put(new JSONObject().put("id", c[0]).put("couponPrice", c[1]).put("shippingFee", c[2]).put("exchangeType", c[3])
						.put("couponCost", c[1]).put("name", c[4]));
			return JsonSocketServer.ok("GetGoodsRsp").put("list", list);
		});
		JsonSocketServer.on("ExchangeVirtualGoodsReq", (a, req) -> exchange(a, req, "ExchangeVirtualGoodsRsp"));
		JsonSocketServer.on("ExchangeActualGoodsReq", (a, req) -> exchange(a, req, "ExchangeActualGoodsRsp"));
		JsonSocketServer.on("GetMyPropsReq", (a, req) -> {
			JSONArray list = new JSONArray();
			for (Object[] g : MALL)
				if (g[4] != null && a.prop((String) g[4]) > 0)
					list.put(new JSONObject().put("id", g[0]).put("name", g[3]).put("quantity", a.prop((String) g[4])).put("shipState", 1));
			for (JSONObject e : exchanges.getOrDefault(a.uid, new ArrayList<JSONObject>()))
				list.put(e);
			return JsonSocketServer.ok("GetMyPropsRsp").put("list", list);
		});
		JsonSocketServer.on("TopListReq", ScreensService::topList);
		JsonSocketServer.on("EnterTaskCenterReq", (a, req) -> {
			JSONArray list = new JSONArray();
			Map<Integer, Integer> states = tasks(a);
			for (Object[] t : TASKS)
				list.put(new JSONObject().put("taskid", t[0]).put("type", t[1]).put("title", t[2]).put("desc", t[3]).put("award", t[4])
						.put("state", states.get(t[0])));
			return JsonSocketServer.ok("EnterTaskCenterRsp").put("list", list);
		});
		JsonSocketServer.on("SubmitTaskDoneReq", (a, req) -> {
			tasks(a).replace(req.optInt("taskid"), 2, 0);
			return JsonSocketServer.ok("CommonRsp");
		});
		JsonSocketServer.on("ReceiveTaskAwardReq", (a, req) -> {
			Object[] t = row(TASKS, req.optInt("taskId"));
			synchronized (a) {
				if (t == null || !tasks(a).replace((Integer) t[0], 0, 1))
					return JsonSocketServer.fail("ReceiveTaskAwardRsp", 1, "任务未完成或奖励已领取");
				a.gold += (Integer) t[4];
				return JsonSocketServer.ok("ReceiveTaskAwardRsp").put("beans", a.gold).put("taskid", t[0]);
			}
		});
		JsonSocketServer.on("EnterActivityCenterReq", (a, req) -> {
			JSONArray list = new JSONArray();
			for (Object[] act : ACTIVITIES)
				list.put(new JSONObject().put("id", act[0]).put("title", act[1]).put("dateRange", act[2]).put("info", act[3]));
			return JsonSocketServer.ok("EnterActivityCenterRsp").put("list", list);
		});
		JsonSocketServer.on("GetActivityDetialReq", (a, req) -> {
			Object[] act = row(ACTIVITIES, req.optInt("activityId"));
			if (act == null)
				return JsonSocketServer.fail("GetActivityDetialRsp", 1, "没有该活动");
			JSONArray details = new JSONArray().put(new JSONObject().put("title", act[1]).put("content", act[3] + "，活动时间：" + act[2]));
			return JsonSocketServer.ok("GetActivityDetialRsp").put("object", new JSONObject().put("id", act[0]).put("joinWhat", act[4])
					.put("showChargeBtn", act[5]).put("status", activities(a).get(act[0])).put("details", details));
		});
		JsonSocketServer.on("ReceiveActivityAwardReq", (a, req) -> {
			Object[] act = row(ACTIVITIES, req.optInt("activityId"));
			synchronized (a) {
				if (act == null || !activities(a).replace((Integer) act[0], 1, 2))
					return JsonSocketServer.fail("ReceiveActivityAwardRsp", 1, "不可领取");
				a.gold += (Integer) act[6];
				return balance(JsonSocketServer.ok("ReceiveActivityAwardRsp"), a);
			}
		});
		JsonSocketServer.on("HelpMsgReq", (a, req) -> {
			helpMessages.add(a.uid + ":" + req.optString("content"));
			return null;
		});
	}

	/** Pushes a lobby notice (SystemPostPush) to everyone online: its text, tip, button and action. */
	public static void post(String info, String tips, String actionName, int postType, int actionId, int value) throws JSONException {
		JsonSocketServer.pushAll(new JSONObject().put("type", "SystemPostPush").put("postId", System.currentTimeMillis() / 1000)
				.put("info", info).put("tips", tips).put("actionName", actionName).put("postType", postType).put("actionId", actionId)
				.put("value", value));
	}

	/** A coupon exchange: coupons and the shipping fee are paid, props handed over and the exchange recorded. */
	private static JSONObject exchange(Account a, JSONObject req, String type) throws JSONException {
		Object[] c = row(COUPON, req.optInt("goodsId"));
		synchronized (a) {
			if (c == null)
				return JsonSocketServer.fail(type, 2, "没有该商品");
			if (a.tickets < (Integer) c[1] || a.gold < (Integer) c[2])
				return JsonSocketServer.fail(type, 1, "兑换券或金币不足");
			a.tickets -= (Integer) c[1];
			a.gold -= (Integer) c[2];
			if ((Integer) c[3] == 2)
				a.props.merge("dj-huanpai", 1, Integer::sum);
			exchanges.computeIfAbsent(a.uid, k -> new CopyOnWriteArrayList<JSONObject>()).add(new JSONObject().put("id", c[0])
					.put("name", c[4]).put("quantity", 1).put("shipState", (Integer) c[3] == 1 ? 0 : 1));
			return balance(JsonSocketServer.ok(type), a);
		}
	}

	/**
	 * A top list (topID 0 gold, 1 coupons, 2 gifts and their value, 3 matches, coupons and gold won): the first 50
	 * accounts by its first value, with the caller's place (0 past 50).
	 */
	private static JSONObject topList(Account a, JSONObject req) throws JSONException {
		int top = req.optInt("topID");
		String[][] keys = { {}, {}, { "gifts", "giftValue" }, { "matches", "matchTickets", "matchGold" } };
		List<Account> all = Accounts.all();
		all.sort(Comparator.comparingInt((Account x) -> first(x, top, keys)).reversed());
		JSONArray list = new JSONArray();
		int myPlace = 0;
		for (int i = 0; i < all.size() && i < 50; i++) {
			Account x = all.get(i);
			if (x == a)
				myPlace = i + 1;
			JSONObject row = new JSONObject().put("id", i + 1).put("name", x.nickname).put("value", String.valueOf(first(x, top, keys)));
			for (int k = 1; k < keys[top].length; k++)
				row.put(k == 1 ? "value2" : "value3", String.valueOf(x.prop(keys[top][k])));
			list.put(row);
		}
		return JsonSocketServer.ok("TopListRsp").put("topID", top).put("myPlace", myPlace).put("list", list);
	}

	private static int first(Account x, int top, String[][] keys) {
		return top == 0 ? x.gold : top == 1 ? x.tickets : x.prop(keys[top][0]);
	}

	private static JSONObject balance(JSONObject reply, Account a) throws JSONException {
		reply.put("gold", a.gold).put("gem", a.gems).put("exchangeTicket", a.tickets);
		for (String p : PROPS)
			reply.put(p, a.prop(p));
		return reply;
	}

	private static Object[] row(Object[][] table, int id) {
		for (Object[] r : table)
			if ((Integer) r[0] == id)
				return r;
		return null;
	}

	private static Map<Integer, Integer> tasks(Account a) {
		return taskStates.computeIfAbsent(a.uid, k -> {
			Map<Integer, Integer> m = new ConcurrentHashMap<Integer, Integer>();
			for (Object[] t : TASKS)
				m.put((Integer) t[0], (Integer) t[5]);
			return m;
		});
	}

	private static Map<Integer, Integer> activities(Account a) {
		return activityStates.computeIfAbsent(a.uid, k -> {
			Map<Integer, Integer> m = new ConcurrentHashMap<Integer, Integer>();
			for (Object[] act : ACTIVITIES)
				m.put((Integer) act[0], (Integer) act[6] > 0 ? 1 : 0);
			return m;
		});
	}

	/** A small one-colour PNG, the activities' pictures. */
	private static byte[] picture(int argb) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				image.setRGB(x, y, argb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
