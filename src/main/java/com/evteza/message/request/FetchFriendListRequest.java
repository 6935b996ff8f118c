/*
 * Serializes a friend list fetch: only the session id and type "FetchFriendListReq" are sent.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

public final class FetchFriendListRequest extends BaseRequest {
	public final byte[] toBytes() {
		JSONObject json = createBaseJson();
		try {
			json.put("type", "FetchFriendListReq");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
