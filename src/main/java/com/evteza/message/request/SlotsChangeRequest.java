/*
 * Serializes a slots change request: the three setters store session id, slot id and index, and
 * toBytes adds them under sid, slid and index to the base JSON object.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

public final class SlotsChangeRequest extends BaseRequest {
	private String sessionId;
	private String slotId;
	private int index;

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final void setSlotId(String slotId) {
		this.slotId = slotId;
	}

	public final byte[] toBytes() {
		JSONObject jsonObject = createBaseJson();
		try {
			jsonObject.put("type", "SlotsChangeReq");
			jsonObject.put("sid", this.sessionId);
			// An index that was never set is sent as 0.
			jsonObject.put("index", this.index);
			jsonObject.put("slid", this.slotId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString().getBytes();
	}
}
