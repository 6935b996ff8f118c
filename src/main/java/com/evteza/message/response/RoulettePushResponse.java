/*
 * After the base class has parsed its fields, keeps the push's single text line.
 */
package com.evteza.message.response;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;

/**
 * RoulettePush: a notice line ("content") for the roulette screen's message log.
 */
public final class RoulettePushResponse extends BaseResponse {
	private String content;

	@Override
	public final void fillFromJson(JSONObject jsonObject) {
		super.fillFromJson(jsonObject);
		// The null fallback lets a caller tell a missing "content" from an empty one.
		content = jsonObject.optString("content", null);
	}

	public final String getContent() {
		return content;
	}
}
