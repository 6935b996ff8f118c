/*
 * Serializes a gem-to-gold exchange with "gem" as a number and "tag" as a JSON boolean. Both
 * default to 0 and false until the setters are called.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 钻石兑换金币请求
 * 
 * 
 */
public final class GemGoldExchangeRequest extends BaseRequest {

	private int gem;
	private boolean tag;

	public final void setGem(int gem) {
		this.gem = gem;
	}

	public final void setTag(boolean tag) {
		this.tag = tag;
	}

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();
		try {
			json.put("type", "GemGoldExchangeReq");
			json.put("gem", gem);
			json.put("tag", tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
