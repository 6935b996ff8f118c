/*
 * Serializes a slots init request that carries only the session id under sid; toBytes prints any
 * put failure and still returns the base JSON's text as bytes in the platform default charset.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

public final class SlotsInitRequest extends BaseRequest {
	private String sessionId;

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final byte[] toBytes() {
		JSONObject jsonObject = createBaseJson();
		try {
			jsonObject.put("type", "SlotsInitReq");
			jsonObject.put("sid", this.sessionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString().getBytes();
	}
}
