/*
 * Server configuration copied in by field name through parse. It has no key() method, so
 * parseFromResponse and parseArray, which call key() by reflection, return null for it.
 */
package cn.solvario.sdk.entity;

import cn.solvario.sdk.net2.JsonUtil;

import org.json.JSONObject;

/**
 * The SDK's configuration from the server: app keys, the session of the forgot-password form,
 * the page URLs of the personal centre, the customer-service contacts and the payment screen's tips.
 */
public class BasicData {
	public String appId;
	public String appKey;
	public String userId;
	public String token;
	public String downloadUrl;
	public String settings;
	public String baseItems;
	public String baseData;
	/**
	 * BaseDataView reads these by index: each title labels a field, and each option gives that
	 * field its hint where one exists.
	 */
	public String[] fieldTitles;
	public String[] fieldOptions;
	public String gameUrl;
	public String noticeUrl;
	public String activityUrl;
	public String officialUrl;
	public String contactInfo;
	public String contactDetail;
	public String qqNumber;
	public String serviceHotline;
	public String chargeTipsHead;
	public String chargeTips;

	public void parse(JSONObject json) {
		JsonUtil.fill(this, json);
	}
}
