/*
 * Serializes a leaderboard request with the id from setTopId under "topID", which is 0 if the
 * setter was not called.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

public final class TopListRequest extends BaseRequest {
	private int topId;

	public final void setTopId(int topId) {
		this.topId = topId;
	}

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();

		try {
			json.put("type", "TopListReq");
			json.put("topID", topId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json.toString().getBytes();
	}

}
