/*
 * Serializes a slots end request: the setters store session and slot ids, and toBytes adds them as
 * sid and slid, with type SlotsEndReq, to the base JSON, then encodes the text with the platform
 * default charset.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

public final class SlotsEndRequest extends BaseRequest {
	private String sessionId;
	private String slotId;

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final void setSlotId(String slotId) {
		this.slotId = slotId;
	}

	public final byte[] toBytes() {
		JSONObject jsonObject = createBaseJson();
		try {
			jsonObject.put("type", "SlotsEndReq");
			jsonObject.put("sid", this.sessionId);
			jsonObject.put("slid", this.slotId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString().getBytes();
	}
}
