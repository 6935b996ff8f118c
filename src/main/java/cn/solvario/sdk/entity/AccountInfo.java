/*
 * A type and its string payload. key names it info, and value gives the JSON the phone and
 * password requests send.
 */
package cn.solvario.sdk.entity;

import cn.solvario.sdk.net2.JsonUtil;

import org.json.JSONObject;

/**
 * A typed piece of user data sent with a request: 1 action count, 2 app opened, 3 session
 * request, 4 the forgot-password page's fields; also the payload a quick-charge check returns.
 */
public class AccountInfo {
	public int type;
	public String data;

	public String key() {
		return "info";
	}

	public JSONObject value() {
		return JsonUtil.toJson(this);
	}
}
