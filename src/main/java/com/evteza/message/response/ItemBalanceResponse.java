/*
 * Parses an item balance reply into gold, gem, exchange ticket and four item counters.
 * fillFromJson sets type and result code through the inherited setters, then reads either the
 * error text or the balances, and the getters expose them afterwards.
 */
package com.evteza.message.response;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;

/**
 * 道具平衡相应
 */
public final class ItemBalanceResponse extends BaseResponse {
	int gold = 0;
	int gem = 0;
	int exchangeTicket = 0;
	private int djHuanpai;
	private int djX4;
	private int djX8;
	private int djJinbi;

	@Override
	public final void fillFromJson(JSONObject jsonObject) {
		super.fillFromJson(jsonObject);
		try {
			this.setType(jsonObject.getString("type"));
			this.setResultCode(jsonObject.getInt("succ"));
			// Any non-zero succ is a failure: only emsg is read, and every counter stays 0.
			if (this.getResultCode() != 0) {
				this.setErrorMessage(jsonObject.getString("emsg"));
			} else {
				gold = jsonObject.getInt("gold");
				gem = jsonObject.getInt("gem");
				exchangeTicket = jsonObject.getInt("exchangeTicket");
				// The item counters use hyphenated keys, unlike the camel-case exchangeTicket.
				djHuanpai = jsonObject.getInt("dj-huanpai");
				djX4 = jsonObject.getInt("dj-x4");
				djX8 = jsonObject.getInt("dj-x8");
				djJinbi = jsonObject.getInt("dj-jinbi");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getGold() {
		return gold;
	}

	public final int getGem() {
		return gem;
	}

	public final int getExchangeTicket() {
		return exchangeTicket;
	}

	public final int getDjHuanpai() {
		return djHuanpai;
	}

	public final int getDjX4() {
		return djX4;
	}

	public final int getDjX8() {
		return djX8;
	}

	public final int getDjJinbi() {
		return djJinbi;
	}
}
