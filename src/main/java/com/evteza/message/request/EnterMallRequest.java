/*
 * Serializes a mall entry request: the paged base JSON with type "EnterMallReq", returned as
 * bytes.
 */
package com.evteza.message.request;

import com.evteza.message.PagedRequest;

import org.json.JSONObject;

public final class EnterMallRequest extends PagedRequest {

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();

		try {
			json.put("type", "EnterMallReq");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
