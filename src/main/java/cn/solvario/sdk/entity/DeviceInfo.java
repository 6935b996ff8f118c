/*
 * Describes this device for requests. The constructor reads everything once from the platform, and
 * value() writes it as JSON under "device".
 */
package cn.solvario.sdk.entity;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import cn.solvario.sdk.net2.JsonUtil;

import org.json.JSONObject;

/**
 * The device the SDK runs on, sent with every request; smsFlag 0 means SMS payment is offered.
 */
public class DeviceInfo {
	public String deviceId;
	public String model;
	public String osVersion;
	public String packageName;
	/**
	 * Starts at 1, so SMS payment stays off until something sets the flag to 0.
	 */
	public int smsFlag = 1;

	public DeviceInfo(Context context) {
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null, and then the hardware serial is used instead.
		if (deviceId == null)
			deviceId = Build.SERIAL;
		model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		packageName = context.getPackageName();
	}

	public String key() {
		return "device";
	}

	public JSONObject value() {
		return JsonUtil.toJson(this);
	}
}
