/*
 * Serializes a slots start request: toBytes adds the session id as sid and the wager as wager to
 * the base JSON and returns its text as bytes.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

public final class SlotsStartRequest extends BaseRequest {
	private String sessionId;
	private int wager;

	public final void setWager(int wager) {
		this.wager = wager;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final byte[] toBytes() {
		JSONObject jsonObject = createBaseJson();
		try {
			jsonObject.put("type", "SlotsStartReq");
			jsonObject.put("sid", this.sessionId);
			// A wager that was never set is sent as 0.
			jsonObject.put("wager", this.wager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString().getBytes();
	}
}
