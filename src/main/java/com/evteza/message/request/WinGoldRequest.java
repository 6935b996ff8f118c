/*
 * Serializes a gold win or loss with the amount from the constructor under "gold" and the value
 * from setWhere under "where". The "where" value is 0 if setWhere was never called.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 输赢金币请求
 * 
 * 
 */
public final class WinGoldRequest extends BaseRequest {
	private int where;
	private int gold;

	public WinGoldRequest(int gold) {
		super();
		this.gold = gold;
	}

	public final void setWhere(int where) {
		this.where = where;
	}

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();
		try {
			json.put("type", "WinGoldReq");
			json.put("gold", gold);
			json.put("where", where);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
