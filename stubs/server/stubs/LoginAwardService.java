package stubs;

/**
 * The daily login award on the stand-in game server (ReceiveLoginAwardReq, from the lobby's gift dialog): the gold
 * of the account's login day on the 15-day ladder (begun again on day 16), once; a second claim is refused.
 * Replies carry the balance.
 */
final class LoginAwardService {
	static final int[] LADDER = { 500, 900, 1150, 1400, 1650, 2000, 2300, 2600, 2900, 3200, 3650, 4050, 4450, 4850, 5250 };

	static void register() {
		JsonSocketServer.on("ReceiveLoginAwardReq", (a, req) -> {
			synchronized (a) {
				if (a.loginAwardTaken)
					return JsonSocketServer.fail("ReceiveLoginAwardRsp", 1, "今天的奖励已领取").put("gem", a.gems).put("gold", a.gold);
				a.loginAwardTaken = true;
				a.gold += LADDER[(Math.max(a.loginDays, 1) - 1) % LADDER.length];
				return JsonSocketServer.ok("ReceiveLoginAwardRsp").put("gem", a.gems).put("gold", a.gold);
			}
		});
	}
}
