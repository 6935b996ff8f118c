package stubs;

/**
 * Horn messages on the stand-in game server: a player's costs the horn price in gold and goes to everyone
 * online; a big win (WinGoldReq) is announced by the server itself.
 */
final class SpeakerService {
	static void register() {
		JsonSocketServer.on("SpeakerMsgReq", (a, req) -> {
			synchronized (a) {
				if (a.gold < LobbyService.SPEAKER_PRICE)
					return JsonSocketServer.fail("SendSpeakerMessageRsp", 1, "金币不足").put("gold", a.gold);
				a.gold -= LobbyService.SPEAKER_PRICE;
			}
			Pushes.speaker(a.nickname + "：" + req.optString("content"), 1);
			return JsonSocketServer.ok("SendSpeakerMessageRsp").put("gold", a.gold);
		});
		JsonSocketServer.on("WinGoldReq", (a, req) -> {
			Pushes.speaker("恭喜" + a.nickname + "赢得" + req.optInt("gold") + "金币！", 0);
			return null;
		});
	}
}
