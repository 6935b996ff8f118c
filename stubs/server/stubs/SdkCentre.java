package stubs;

import cn.solvario.security.Encrypt;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the account SDK's personal-centre and account-security services, on SdkServer's HTTP
 * port: the game list (20) and a game's detail (21) with the APKs, icons and screenshots they
 * name, the SMS codes and phone binding (16 ask for a code; 17/18/26 bind with info type 1 or 2,
 * release the bound phone with type 3), the password change (9), the customer-service address
 * (im!getAddrInfo.ads, answered Encrypt-encoded but not gzipped), the file the SDK fetches at start into its
 * collection folder, the chat's message sound, and a plain HTML page at each page address of the settings and the
 * login (notice, activity, official site, game home page, user agreement). A test may hold the APK downloads.
 */
public final class SdkCentre {
	static final String BASE = "http://sdk.example";
	/** The games of the list: id, name, package. */
	static final String[][] GAMES = { { "2001", "星河卡牌", "com.example.starcards" }, { "2002", "欢乐钓鱼", "com.example.fishing" } };
	/** The last SMS sent to each phone: its purpose ("1" bind, "2" bound phone, "3" new password, "4" password) and code. */
	static final Map<String, String[]> sms = new HashMap<>();
	/** The chat keys handed to guests by the address request. */
	static final Map<String, String> guestKeys = new java.util.concurrent.ConcurrentHashMap<>();
	/** A test's hold on the APK downloads: their replies wait, as on a slow network, until it is counted down. */
	private static volatile CountDownLatch hold = new CountDownLatch(0);
	private static final AtomicInteger held = new AtomicInteger();

	static void start() throws Exception {
		for (String[] game : GAMES) {
			byte[] apk = ("APK " + game[2] + "\n").repeat(2000).getBytes(StandardCharsets.UTF_8);
			SdkServer.path("/apps/" + game[0] + ".apk", (query, body) -> {
				held.incrementAndGet();
				try {
					hold.await(30, TimeUnit.SECONDS);
				} finally {
					held.decrementAndGet();
				}
				return apk;
			});
			for (String image : new String[] { "icon", "shot1", "shot2" }) {
				byte[] png = png(Integer.parseInt(game[0]) * 7919 + image.hashCode());
				SdkServer.path("/apps/" + game[0] + "/" + image + ".png", (query, body) -> png);
			}
		}
		// The pages the settings and the login open, by file, with their titles.
		String[][] pages = { { "notice", "公告" }, { "activity", "活动" }, { "index", "官方网站" }, { "game", "游戏主页" },
				{ "customer_service", "用户服务协议" } };
		for (String[] page : pages) {
			byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>" + page[1]
					+ "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
			SdkServer.path("/" + page[0] + ".html", (query, body) -> html);
		}
		byte[] recommended = "APK recommended games\n".repeat(500).getBytes(StandardCharsets.US_ASCII);
		SdkServer.path("/collection/recommend.apk", (query, body) -> recommended);
		byte[] sound = "OggS stand-in message sound".getBytes(StandardCharsets.US_ASCII);
		SdkServer.path("/zxkf/music/msg.ogg", (query, body) -> sound);
		SdkServer.path("/im!getAddrInfo.ads", SdkCentre::chatAddress);
		SdkServer.answer(20, request -> {
			JSONArray apps = new JSONArray();
			for (String[] game : GAMES)
				apps.put(new JSONObject().put("id", Integer.parseInt(game[0])).put("name", game[1]).put("packageName", game[2])
						.put("size", "v1.0").put("count", 12).put("progress", 4).put("iconUrl", BASE + "/apps/" + game[0] + "/icon.png")
						.put("downloadUrl", BASE + "/apps/" + game[0] + ".apk"));
			return SdkServer.ok("").put("app", apps);
		});
		SdkServer.answer(21, request -> {
			String id = String.valueOf(request.getJSONObject("app").optInt("id"));
			for (String[] game : GAMES)
				if (game[0].equals(id))
					return SdkServer.ok("").put("detail", new JSONObject().put("description", game[1] + "：好友对战，天天有奖")
							.put("imageUrls", BASE + "/apps/" + id + "/shot1.png;" + BASE + "/apps/" + id + "/shot2.png").put("cacheKey", Integer.parseInt(id)));
			return SdkServer.fail(6, "游戏不存在");
		});
		SdkServer.answer(16, locked(SdkCentre::sendCode));
		for (int requestId : new int[] { 17, 18, 26 })
			SdkServer.answer(requestId, locked(SdkCentre::bindPhone));
		SdkServer.answer(9, locked(SdkCentre::changePassword));
		ImStandIn.start();
	}

	/** The accounts are SdkServer's, kept under its lock. */
	private static SdkServer.Request locked(SdkServer.Request request) {
		return json -> {
			synchronized (SdkServer.class) {
				return request.answer(json);
			}
		};
	}

	/** Holds the APK downloads' replies until the latch is counted down (each waits 30 s at most). */
	public static CountDownLatch holdDownloads() {
		return hold = new CountDownLatch(1);
	}

	/** The APK downloads whose replies are held now. */
	public static int heldDownloads() {
		return held.get();
	}

	/** The code of the last SMS sent to this phone, as its owner reads it. */
	public static String smsTo(String phone) {
		synchronized (SdkServer.class) {
			String[] sent = sms.get(phone);
			return sent == null ? null : sent[1];
		}
	}

	/** Binds a phone to an account, as if it had been bound before. */
	public static void addPhone(String name, String phone) {
		synchronized (SdkServer.class) {
			SdkServer.accountByName(name).phone = phone;
		}
	}

	/** A phone bound to an account now, as a test reads it from the server. */
	public static String phoneOf(String name) {
		synchronized (SdkServer.class) {
			SdkServer.Account a = SdkServer.accountByName(name);
			return a == null ? null : a.phone;
		}
	}

	private static JSONObject info(JSONObject request) throws Exception {
		JSONObject info = request.optJSONObject("info");
		return info == null ? new JSONObject() : new JSONObject(info.optString("data", "{}")).put("type", info.optInt("type"));
	}

	private static boolean codeMatches(String phone, String purpose, String code) {
		String[] sent = sms.get(phone);
		return sent != null && sent[0].equals(purpose) && sent[1].equals(code);
	}

	/** a: the purpose, b: the phone; the code goes to that phone only, the client gets a token that is not the code. */
	private static JSONObject sendCode(JSONObject request) throws Exception {
		SdkServer.Account a = SdkServer.accountOf(request);
		JSONObject info = info(request);
		String purpose = info.optString("a"), phone = info.optString("b");
		if (a == null)
			return SdkServer.fail(3, "帐号不存在");
		if (!phone.matches("^1\\d{10}$"))
			return SdkServer.fail(7, "手机号码格式不正确");
		if ("1".equals(purpose) && SdkServer.accountByPhone(phone) != null)
			return SdkServer.fail(8, "该手机号已绑定帐号");
		if (!"1".equals(purpose) && !phone.equals(a.phone))
			return SdkServer.fail(9, "请输入帐号绑定的手机号");
		String code = String.format("%06d", new Random().nextInt(1000000));
		sms.put(phone, new String[] { purpose, code });
		return SdkServer.ok("验证码已发送").put("data", new JSONObject().put("a", SdkServer.md5(phone + System.nanoTime())).put("b", 300).put("c", 60));
	}

	/** a: the phone, b: its code; info type 1 or 2 binds it to the account, 3 releases the bound phone. */
	private static JSONObject bindPhone(JSONObject request) throws Exception {
		SdkServer.Account a = SdkServer.accountOf(request);
		JSONObject info = info(request);
		String phone = info.optString("a");
		boolean bind = info.optInt("type") != 3;
		if (a == null)
			return SdkServer.fail(3, "帐号不存在");
		if (!codeMatches(phone, bind ? "1" : "2", info.optString("b")) || !bind && !phone.equals(a.phone))
			return SdkServer.fail(10, "验证码错误");
		sms.remove(phone);
		a.phone = bind ? phone : null;
		return SdkServer.ok(bind ? "手机绑定成功" : "手机解除绑定成功");
	}

	/** The account's password digest becomes newPassword's, with the bound phone's code when it has one. */
	private static JSONObject changePassword(JSONObject request) throws Exception {
		SdkServer.Account a = SdkServer.accountOf(request);
		JSONObject account = request.getJSONObject("account"), info = info(request);
		if (a == null)
			return SdkServer.fail(3, "帐号不存在");
		if (!a.passwordDigest.equals(account.optString("password")))
			return SdkServer.fail(4, "原密码错误");
		if (a.phone != null && !(a.phone.equals(info.optString("a")) && codeMatches(a.phone, "4", info.optString("b"))))
			return SdkServer.fail(10, "验证码错误");
		sms.remove(a.phone);
		a.passwordDigest = account.getString("newPassword");
		return SdkServer.ok("密码修改成功");
	}

	/** {a: user or null, b: 1 for a guest, c: device}: the chat's host, port and, for a guest, its key. */
	private static byte[] chatAddress(String query, byte[] body) throws Exception {
		JSONObject request = new JSONObject(SdkServer.decodeBody(body));
		String key = null;
		if (request.isNull("a")) {
			key = SdkServer.md5(request.optString("c") + System.nanoTime());
			guestKeys.put(key, request.optString("c"));
		}
		JSONObject reply = new JSONObject().put("a", "im.sdkvendor.example").put("b", ImStandIn.port()).putOpt("c", key);
		return Encrypt.encode(reply.toString()).getBytes(StandardCharsets.US_ASCII);
	}

	/** A small picture of one colour, as the SDK's list and detail pages download them. */
	private static byte[] png(int colour) throws Exception {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, colour & 0xffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
