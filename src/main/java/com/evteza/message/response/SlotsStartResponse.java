/*
 * Parses the reply to a slots start: on succ 0 it stores wager, gold, gem, tikt and four item
 * counters, otherwise the error text. Result code and error message use this class's own fields
 * behind overridden accessors.
 */
package com.evteza.message.response;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;

/**
 * 电子游戏开始响应
 */
public final class SlotsStartResponse extends BaseResponse {
	private int wager;
	private int gold;
	private int gem;
	private int tikt;
	private int resultCode;
	private String errorMessage;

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

	private int djHuanpai;
	private int djX4;
	private int djX8;
	private int djJinbi;

	@Override
	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public final void fillFromJson(JSONObject jsonObject) {
		super.fillFromJson(jsonObject);
		try {
			this.resultCode = jsonObject.getInt("succ");
			if (resultCode == 0) {
				this.wager = jsonObject.getInt("wager");
				this.gold = jsonObject.getInt("gold");
				this.gem = jsonObject.getInt("gem");
				// All eight keys are required here; the first missing one sends control to the
				// catch and leaves that field and the later fields at 0.
				this.tikt = jsonObject.getInt("tikt");
				this.djHuanpai = jsonObject.getInt("dj-huanpai");
				this.djX4 = jsonObject.getInt("dj-x4");
				this.djX8 = jsonObject.getInt("dj-x8");
				this.djJinbi = jsonObject.getInt("dj-jinbi");
			} else {
				// On failure the wager is still taken when present, so getWager can report it
				// alongside the error message.
				if (jsonObject.has("wager"))
					this.wager = jsonObject.getInt("wager");
				this.errorMessage = jsonObject.getString("emsg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final int getResultCode() {
		return this.resultCode;
	}

	@Override
	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public final String getErrorMessage() {
		return this.errorMessage;
	}

	public final int getWager() {
		return this.wager;
	}

	public final int getGold() {
		return this.gold;
	}

	public final int getGem() {
		return this.gem;
	}

	public final int getTikt() {
		return this.tikt;
	}
}
