/*
 * A charge order that value() turns into JSON by writing every public field under its own name;
 * putOpt leaves out null fields, so the card fields only appear once they are set.
 */
package cn.solvario.sdk.entity;

import cn.solvario.sdk.net2.JsonUtil;

import org.json.JSONObject;

/**
 * A charge order as the payment screens fill it and the charge requests send it.
 */
public class BaseRequest {
	public String appId;
	public String orderId;
	public String sessionId;
	public String userId;
	public String extInfo;
	public String imsi;
	public int amount;
	public int channelId;
	/** A prepaid card's number and password (card channels only). */
	public String cardNumber;
	public String cardPassword;

	public String key() {
		return "order";
	}

	public JSONObject value() {
		return JsonUtil.toJson(this);
	}
}
