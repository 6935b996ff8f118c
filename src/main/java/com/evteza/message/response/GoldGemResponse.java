/*
 * Reads gem and then gold from a response after the base fill; a missing or non-numeric key prints
 * the error and leaves that field, and any field after it, at 0.
 */
package com.evteza.message.response;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;

public final class GoldGemResponse extends BaseResponse {
	private int gold;
	private int gem;

	@Override
	public final void fillFromJson(JSONObject jsonObject) {
		super.fillFromJson(jsonObject);
		try {
			this.gem = jsonObject.getInt("gem");
			this.gold = jsonObject.getInt("gold");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getGold() {
		return this.gold;
	}

	public final int getGem() {
		return this.gem;
	}
}
