package stubs;

import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Profiles, friends, gifts and whispers on the stand-in game server: a player's profile (GetUserInfo,
 * ModifyProfile), the friend list (FetchFriendList, RemoveFromFriendList), gifts (SendGift; with
 * addToFriendList the giver makes the receiver a friend and becomes one of the receiver's fans), whispers
 * (SendUserMessage, pushed to the friend as a UserMessagePush) and avatar uploads over HTTP, which the
 * pictures' path then serves.
 */
public final class FriendsService {
	/** Gold a gift costs, by gift id 1..5 (flower, egg, car, house, ship). */
	static final int[] GIFT_PRICE = { 0, 1000, 2000, 5000, 10000, 50000 };

	/** What the server keeps of a player's profile beside the Account. */
	public static final class Profile {
		public volatile int gender;
		public volatile String birthday = "2000-01-01";
		public volatile String sign, contact, location;
		/** Gifts received, by gift id 1..5. */
		public final int[] gifts = new int[6];
		public final Set<Integer> friends = new CopyOnWriteArraySet<Integer>();
		/** The players who made this one a friend, latest first. */
		public final List<Integer> fans = new CopyOnWriteArrayList<Integer>();
	}

	private static final Map<Integer, Profile> profiles = new ConcurrentHashMap<Integer, Profile>();

	public static Profile profile(int uid) {
		return profiles.computeIfAbsent(uid, id -> new Profile());
	}

	/**
	 * A gift from one player to another, counted with its price in the receiver's gifts and giftValue (the charm list);
	 * null when given, else why not.
	 */
	public static String gift(Account from, int to, int giftId, boolean addToFriendList) {
		if (Accounts.byUid(to) == null || to == from.uid || giftId < 1 || giftId >= GIFT_PRICE.length)
			return "用户不存在";
		synchronized (from) {
			if (from.gold < GIFT_PRICE[giftId])
				return "金币不足，无法赠送礼物！";
			from.gold -= GIFT_PRICE[giftId];
		}
		Profile receiver = profile(to);
		synchronized (receiver) {
			receiver.gifts[giftId]++;
			Accounts.byUid(to).props.merge("gifts", 1, Integer::sum);
			Accounts.byUid(to).props.merge("giftValue", GIFT_PRICE[giftId], Integer::sum);
			if (addToFriendList && profile(from.uid).friends.add(to)) {
				receiver.fans.remove((Integer) from.uid);
				receiver.fans.add(0, from.uid);
			}
		}
		return null;
	}

	static void register() {
		JsonSocketServer.on("GetUserInfoReq", (a, req) -> {
			Account u = Accounts.byUid(req.optInt("friendUserID"));
			if (u == null)
				return JsonSocketServer.fail("GetUserInfoRsp", 1, "用户不存在");
			Profile p = profile(u.uid);
			JSONArray fans = new JSONArray(), fansNick = new JSONArray();
			for (int fan : p.fans.subList(0, Math.min(3, p.fans.size()))) {
				fans.put(fan);
				fansNick.put(Accounts.byUid(fan).nickname);
			}
			return JsonSocketServer.ok("GetUserInfoRsp").put("UserID", u.uid).put("FeeGrade", 0)
					.put("LoginAccount", u.sdkName).put("LoginPlatform", 1).put("nickname", u.nickname)
					.put("birthday", p.birthday).put("gender", p.gender).put("laud", 0).put("laudTopPlace", 0)
					.put("gold", u.gold).put("Experience", 0).put("exchangeTicket", u.tickets).put("gem", u.gems)
					.put("dj-huanpai", u.prop("dj-huanpai")).put("dj-x4", u.prop("dj-x4")).put("dj-x8", u.prop("dj-x8"))
					.put("dj-jinbi", u.prop("dj-jinbi")).put("sign", p.sign).put("contact", p.contact)
					.put("location", p.location).put("win", 0).put("los", 0).put("flee", 0).put("flower", p.gifts[1])
					.put("egg", p.gifts[2]).put("car", p.gifts[3]).put("house", p.gifts[4]).put("ship", p.gifts[5])
					.put("fans", fans).put("fansNick", fansNick);
		});
		JsonSocketServer.on("ModifyProfileReq", (a, req) -> {
			Profile p = profile(a.uid);
			a.nickname = req.optString("nickname", a.nickname);
			p.gender = req.optInt("gender");
			p.birthday = req.optString("brithday", p.birthday);
			p.sign = req.optString("sign", null);
			p.contact = req.optString("contact", null);
			p.location = req.optString("location", null);
			return JsonSocketServer.ok("ModifyProfileRsp");
		});
		JsonSocketServer.on("SendGiftReq", (a, req) -> {
			String refused = gift(a, req.optInt("friendUserID"), req.optInt("giftID"), req.optBoolean("addToFriendList"));
			return (refused == null ? JsonSocketServer.ok("SendGiftRsp") : JsonSocketServer.fail("SendGiftRsp", 1, refused))
					.put("gold", a.gold);
		});
		JsonSocketServer.on("FetchFriendListReq", (a, req) -> {
			JSONArray list = new JSONArray();
			int year = Calendar.getInstance().get(Calendar.YEAR);
			for (int id : profile(a.uid).friends) {
				Account f = Accounts.byUid(id);
				Profile p = profile(id);
				list.put(new JSONObject().put("id", id).put("nickname", f.nickname).put("sign", p.sign)
						.put("gender", p.gender).put("age", year - Integer.parseInt(p.birthday.substring(0, 4))));
			}
			return JsonSocketServer.ok("FetchFriendListRsp").put("list", list);
		});
		JsonSocketServer.on("RemoveFromFriendListReq", (a, req) -> profile(a.uid).friends.remove(req.optInt("friendUserID"))
				? JsonSocketServer.ok("RemoveFromFriendListRsp")
				: JsonSocketServer.fail("RemoveFromFriendListRsp", 1, "不是好友"));
		JsonSocketServer.on("SendUserMessageReq", (a, req) -> {
			int to = req.optInt("friendUserID");
			if (Accounts.byUid(to) != null)
				Pushes.userMessage(to, a.uid, req.optString("content"), req.optString("data", null));
			return null;
		});
		HttpStandIn.context("/upload/avatar/", x -> {
			HttpStandIn.put("pic/avatar/" + x.getRequestURI().getPath().substring("/upload/avatar/".length()),
					HttpStandIn.readAll(x.getRequestBody()));
			x.sendResponseHeaders(200, 2);
			try (OutputStream out = x.getResponseBody()) {
				out.write("ok".getBytes());
			}
		});
	}
}
