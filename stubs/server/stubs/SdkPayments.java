package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the account SDK's payment server (on SdkServer's sdk.action): the channel list (8), the
 * quick-charge check (27), the charge (3) and the pay result (11), answered from the request and the orders kept
 * here. Billing is not rebuilt: the channels the server bills itself (prepaid cards, phone bill, SMS) answer
 * unpaid, and an order of the other channels is paid only when the pay result reports the billing service's
 * success, which the billing stand-ins (stubs/billing) give only when a test set them paid; the game stand-in then
 * hears of the order as of a payment (LobbyService.recharged).
 */
public final class SdkPayments {
	/** The channels offered: id, type (0 phone bill or SMS, 1 card, 2 Alipay-style, 3 Tenpay, 4 UnionPay), name, amounts. */
	private static final Object[][] CHANNELS = { { 3, 1, "移动充值卡", "10,20,30,50,100" }, { 6, 0, "短信支付", "10,20,30" },
			{ 12, 1, "电信充值卡", "20,30,50,100" }, { 13, 2, "支付宝", "10,30,50,100,500" }, { 14, 3, "财付通", "10,30,50,100,500" },
			{ 15, 4, "银联卡", "10,30,50,100,500" }, { 17, 0, "话费支付", "2,5,10,20" } };
	/** The SMS charge's price per fee type (the quick charge of a phone with a SIM). */
	private static final int SMS_PRICE = 10;
	private static final String HOTLINE = "{\"b\":\"客服电话：400-000-0000\",\"c\":\"充值遇到问题请联系客服\"}";

	private static final Map<String, JSONObject> orders = new HashMap<>();
	private static final List<String> charges = new ArrayList<>();
	private static int nextOrder = 1;

	static void register() {
		SdkServer.answer(8, request -> channels(SdkServer.ok("")).put("appKeys", HOTLINE));
		SdkServer.answer(27, SdkPayments::quickCheck);
		SdkServer.answer(3, SdkPayments::charge);
		SdkServer.answer(11, SdkPayments::payResult);
	}

	/** The orders charged so far, as "channel amount paid|unpaid", oldest first. */
	public static synchronized List<String> charges() {
		List<String> list = new ArrayList<>();
		for (String id : charges) {
			JSONObject o = orders.get(id);
			list.add(o.optInt("channelId") + " " + o.optInt("amount") + (o.optBoolean("paid") ? " paid" : " unpaid"));
		}
		return list;
	}

	private static JSONObject channels(JSONObject reply) throws Exception {
		JSONArray list = new JSONArray();
		for (Object[] c : CHANNELS)
			list.put(new JSONObject().put("channelId", c[0]).put("type", c[1]).put("name", c[2]).put("amounts", c[3])
					.put("tip", c[2] + "可选面额：" + c[3] + "元"));
		return reply.put("channel", list);
	}

	/** A phone with a SIM (an imsi) pays by SMS at once ("0"); others get the channel list. */
	private static JSONObject quickCheck(JSONObject request) throws Exception {
		JSONObject info = new JSONObject(request.getJSONObject("info").getString("data"));
		int price = SMS_PRICE * Math.max(1, info.optInt("b"));
		boolean sim = !info.optString("a").isEmpty();
		JSONObject item = new JSONObject().put("amount", price).put("confirmFlag", "1")
				.put("confirmText", "本次将通过短信从话费中扣除" + price + "元，是否确认支付？");
		return channels(SdkServer.ok("")).put("session", HOTLINE).put("paymentData", item.toString())
				.put("info", new JSONObject().put("data", sim ? "0" : ""));
	}

	private static synchronized JSONObject charge(JSONObject request) throws Exception {
		JSONObject order = request.optJSONObject("order");
		SdkServer.Account a = SdkServer.accountOf(request);
		if (a == null || !a.online)
			return SdkServer.fail(5, "帐号信息已经过时，请重新登录游戏");
		if (order == null || order.optInt("amount") <= 0)
			return SdkServer.fail(6, "充值金额不正确");
		String id = "P" + (nextOrder++);
		orders.put(id, order.put("id", id).put("paid", false).put("user", a.name));
		charges.add(id);
		int channel = order.optInt("channelId");
		int fen = order.optInt("amount") * 100;
		switch (channel) {
		case 13:
			return SdkServer.ok("").put("content", id).put("data", id).put("request",
					"partner=\"1001\"&out_trade_no=\"" + id + "\"&total_fee=\"" + order.optInt("amount") + "\"&sign=\"" + SdkServer.md5(id) + "\"");
		case 14:
			return SdkServer.ok("").put("content", id).put("token", SdkServer.md5(id + "tenpay")).put("bargainorId", "1001");
		case 15:
			return SdkServer.ok("").put("content", id).put("token",
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><merchantOrderId>" + id + "</merchantOrderId><merchantOrderAmt>" + fen
							+ "</merchantOrderAmt><sign>" + SdkServer.md5(id + fen) + "</sign></upomp>");
		case 3: case 12:
			return SdkServer.fail(7, "充值卡支付未成功，请核对卡号和密码");
		default:
			return SdkServer.fail(8, "话费支付未成功，请确认手机话费余额");
		}
	}

	/** The billing service's result of an order: Alipay-style resultStatus 9000, Tenpay's statusCode "0" or UnionPay's "success". */
	private static synchronized JSONObject payResult(JSONObject request) throws Exception {
		JSONObject result = request.optJSONObject("result");
		JSONObject order = result == null ? null : orders.get(result.optString("orderId", result.optString("data")));
		if (order == null)
			return SdkServer.fail(9, "订单不存在");
		String text = result.optString("resultJson");
		if (!order.optBoolean("paid") && (text.contains("resultStatus={9000}") || "success".equals(text)
				|| text.startsWith("{") && "0".equals(new JSONObject(text).optString("statusCode")))) {
			order.put("paid", true);
			LobbyService.recharged(order.getString("user"), order.optInt("amount"));
		}
		return order.optBoolean("paid") ? SdkServer.ok("支付成功") : SdkServer.fail(10, "订单未支付");
	}
}
