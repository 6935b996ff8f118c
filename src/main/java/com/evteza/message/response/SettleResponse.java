/*
 * Parses a settlement reply: succ 0 gives the gold total and the amount won, any other value gives
 * the error text. Its own resultCode and errorMessage fields back the overridden accessors, and
 * fillFromJson sets them after the base fill.
 */
package com.evteza.message.response;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;

/**
 * 结算
 */
public final class SettleResponse extends BaseResponse {
	private int gold;
	private int winGold;
	private String errorMessage;
	private int resultCode;

	@Override
	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public final void fillFromJson(JSONObject jsonObject) {
		super.fillFromJson(jsonObject);
		try {
			this.resultCode = jsonObject.getInt("succ");
			if (this.resultCode == 0) {
				this.gold = jsonObject.getInt("gold");
				// The key is the lower-case wingold; on failure both amounts stay 0.
				this.winGold = jsonObject.getInt("wingold");
			} else {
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

	public final int getGold() {
		return this.gold;
	}

	public final int getWinGold() {
		return this.winGold;
	}
}
