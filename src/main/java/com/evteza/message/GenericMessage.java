/*
 * Response that keeps the whole parsed JSON object. getType reads "type" on demand and returns
 * null when there is no object or no such key; the missing key is logged unless "release.mode" is
 * enabled.
 */
package com.evteza.message;

import android.util.Log;

import com.evteza.GoldenFlower.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class GenericMessage implements Response {

	private JSONObject json;

	@Override
	public final String getType() {

		String type = null;
		if (json == null)
			return null;

		try {
			type = json.getString("type");
		} catch (JSONException e) {
			if (!AppConfig.isEnabled("release.mode")) {
				Log.d("tag_evteza", "SocketMessage" + "  " + "消息Type为空");
			}
		}

		return type;
	}

	@Override
	public final void fillFromJson(JSONObject json) {

		this.json = json;
	}

	

	public final JSONObject getJson() {
		return json;
	}
}
