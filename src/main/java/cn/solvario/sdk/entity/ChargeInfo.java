/*
 * A payment outcome that value() writes as JSON under the key "result", leaving out null fields;
 * toString logs only the order id and the result JSON.
 */
package cn.solvario.sdk.entity;

import cn.solvario.sdk.net2.JsonUtil;

import org.json.JSONObject;

/**
 * The outcome of a payment made through a billing service, reported back with the pay-result
 * request.
 */
public class ChargeInfo {
	public int type;
	public String data;
	public int requestCode;
	public String orderId;
	public String resultJson;
	public String info;

	public String key() {
		return "result";
	}

	public JSONObject value() {
		return JsonUtil.toJson(this);
	}

	public String toString() {
		return "ChargeInfo [orderId=" + orderId + ", resultJson=" + resultJson + "]";
	}
}
