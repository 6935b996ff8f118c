/*
 * Serializes a prop purchase: sid, type "BuyPropsReq" and the id from setPropId under "pid", which
 * is 0 if the id was never set. The bytes use the platform default charset.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 购买道具请求
 * 
 * 
 */
public final class BuyPropsRequest extends BaseRequest {

	private int propId;

	public final void setPropId(int propId) {
		this.propId = propId;
	}

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();
		try {
			json.put("type", "BuyPropsReq");
			json.put("pid", propId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
