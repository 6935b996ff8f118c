/*
 * Plain account fields. key names it account, and value turns it into JSON through JsonUtil, which
 * AccountStore stores and parses back.
 */
package cn.solvario.sdk.entity;

import cn.solvario.sdk.net2.JsonUtil;

import org.json.JSONObject;

/**
 * A signed-in (or stored) SDK account, as the server returns it and as the requests carry it.
 */
public class Account {
	public String userName;
	public int userId;
	public String password;
	public String newPassword;
	public int loginType;
	public String sessionToken;
	public String extraInfo;
	public String phoneNumber;
	public String timestamp;
	public String sign;

	public String key() {
		return "account";
	}

	public JSONObject value() {
		return JsonUtil.toJson(this);
	}
}
