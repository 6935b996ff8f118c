package stubs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lobby's requests to the stand-in game server: its start (room configs, with the notices the client has
 * not got yet, the account's login-award and horn figures and the online count), a recharge paid on the SDK's
 * server (gems and mail), the balance after it, and gems changed to gold (1 gem = 10000 gold).
 */
final class LobbyService {
	static final int SPEAKER_PRICE = 2000;
	static final int GOLD_PER_GEM = 10000;

	static void register() {
		JsonSocketServer.on("GetGameRoomConfigsReq", (a, req) -> {
			JSONObject notices = Pushes.noticesAfter(req.optInt("lsmid"));
			if (notices != null)
				JsonSocketServer.push(a.uid, notices);
			JsonSocketServer.push(a.uid, new JSONObject().put("type", "OtherMessagePush")
					.put("loginAwards", a.loginAwardTaken ? 0 : 1).put("speakerNums", a.prop("speaker")).put("spkrPrice", SPEAKER_PRICE));
			JsonSocketServer.push(a.uid, new JSONObject().put("type", "olsPush").put("ols", JsonSocketServer.online()));
			return JsonSocketServer.ok("GetGameRoomConfigsRsp");
		});
		JsonSocketServer.on("UpdateSolvaRioGoldReq", (a, req) -> JsonSocketServer.ok("UpdateSolvaRioGoldRsp")
				.put("gem", a.gems).put("gold", a.gold));
		JsonSocketServer.on("GemGoldExchangeReq", (a, req) -> {
			int gem = req.optInt("gem");
			synchronized (a) {
				if (gem <= 0 || gem > a.gems)
					return JsonSocketServer.fail("GemGoldExchangeRsp", 1, "宝石不足").put("gem", a.gems).put("gold", a.gold);
				a.gems -= gem;
				a.gold += gem * GOLD_PER_GEM;
				return JsonSocketServer.ok("GemGoldExchangeRsp").put("gem", a.gems).put("gold", a.gold);
			}
		});
	}

	/** An order the SDK user paid, in yuan: the account gets the gems bought (1元 = 1宝石) and the system's recharge mail. */
	static void recharged(String sdkName, int yuan) throws JSONException {
		Account a = Accounts.login(sdkName);
		a.gems += yuan;
		Pushes.userMessage(a.uid, 0, "充值成功，获得" + yuan + "个宝石");
	}
}
