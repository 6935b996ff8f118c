/*
 * Serializes a gold refresh request: the session id and type "UpdateSolvaRioGoldReq" only.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 更新金币数量请求
 * 
 * 
 */
public final class UpdateSolvaRioGoldRequest extends BaseRequest {

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();
		try {
			json.put("type", "UpdateSolvaRioGoldReq");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
