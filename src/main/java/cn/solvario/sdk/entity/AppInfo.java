/*
 * One entry of the more-games list, filled from JSON by field name and written back as JSON by
 * value() under the key "app".
 */
package cn.solvario.sdk.entity;

import cn.solvario.sdk.net2.JsonUtil;

import org.json.JSONObject;

/**
 * A game of the "more games" list.
 */
public class AppInfo {
	public int id;
	public String name;
	public String size;
	public int count;
	public double progress;
	public String iconUrl;
	public String downloadUrl;
	public String packageName;

	public String key() {
		return "app";
	}

	public JSONObject value() {
		return JsonUtil.toJson(this);
	}
}
