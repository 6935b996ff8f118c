/*
 * Reads the msg string after the base fill; if msg is missing, the error is printed and getMessage
 * returns null.
 */
package com.evteza.message.response;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;

public final class MessageResponse extends BaseResponse {
	private String message;

	@Override
	public final void fillFromJson(JSONObject jsonObject) {
		super.fillFromJson(jsonObject);
		try {
			this.message = jsonObject.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getMessage() {
		return this.message;
	}
}
