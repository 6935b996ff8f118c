/*
 * Serializes the task-center entry request that requestTaskCenter sends: the paged base JSON with
 * type "EnterTaskCenterReq".
 */
package com.evteza.message.request;

import com.evteza.message.PagedRequest;

import org.json.JSONObject;

public final class EnterTaskCenterRequest extends PagedRequest {

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();

		try {
			json.put("type", "EnterTaskCenterReq");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}

}
