/*
 * Reads the roulette's opening reply. The base class parses its shared fields first. The spin cost
 * and gold are then copied into fields, while the balances stay inside the "ext" object and are
 * looked up on each getter call.
 */
package com.evteza.message.response;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;

/**
 * Reply to RouletteInitReq: the gold one spin costs ("cost"), the user's gold ("gold") and, under
 * "ext", the same balances as RouletteStartRsp (gem, tikt, dj-huanpai, dj-x4, dj-x8, dj-jinbi).
 */
public final class RouletteInitResponse extends BaseResponse {
	private int spinCost;
	private int gold;
	private JSONObject ext = new JSONObject();

	@Override
	public final void fillFromJson(JSONObject jsonObject) {
		super.fillFromJson(jsonObject);
		spinCost = jsonObject.optInt("cost");
		gold = jsonObject.optInt("gold");
		// The ext object is replaced only when the reply carries one. Without "ext", the earlier
		// or empty object stays, and every balance getter then returns 0.
		if (jsonObject.optJSONObject("ext") != null) {
			ext = jsonObject.optJSONObject("ext");
		}
	}

	public final int getSpinCost() {
		return spinCost;
	}

	public final int getGold() {
		return gold;
	}

	public final int getGemBalance() {
		return ext.optInt("gem");
	}

	public final int getTicketBalance() {
		return ext.optInt("tikt");
	}

	public final int getBonusTimes() {
		return ext.optInt("dj-huanpai");
	}

	public final int getFreeTimes() {
		return ext.optInt("dj-x4");
	}

	public final int getUsedTimes() {
		return ext.optInt("dj-x8");
	}

	public final int getTotalTimes() {
		return ext.optInt("dj-jinbi");
	}
}
