/*
 * Turns a raw JSON string into a Response. Blank input gives null; otherwise the result is a
 * GenericMessage. On malformed JSON the error is logged and the message is returned without an
 * object, so its getType yields null.
 */
package com.evteza.message;

import com.evteza.GoldenFlower.util.StringUtils;
import com.evteza.GoldenFlower.util.TagLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageFactory {

	public static Response parse(String json) {
		if (StringUtils.isBlank(json)) {
			return null;
		}

		Response m = new GenericMessage();
		try {
			JSONObject obj = new JSONObject(json);
			m.fillFromJson(obj);

			return m;
		} catch (JSONException e) {
			TagLog.logError("Message Factory", "数据格式错误（JSON）", e);
		}
		return m;
	}

}
