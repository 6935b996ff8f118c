/*
 * Parses the reply to a card draw: on succ 0 it stores the position, the new card, the hand type
 * and gold, otherwise the error text. Result code and error message live in this class's own
 * fields behind overridden accessors.
 */
package com.evteza.message.response;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;

public final class PokerDrawResponse extends BaseResponse {
	private int index;
	private byte newPoker;
	private int pokerType;
	private int gold;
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
				this.index = jsonObject.getInt("index");
				// The card code is narrowed to a byte, so only values from -128 to 127 survive
				// unchanged; 200, for example, becomes -56.
				this.newPoker = (byte) jsonObject.getInt("newPoker");
				this.pokerType = jsonObject.getInt("pokerType");
				this.gold = jsonObject.getInt("gold");
			} else {
				// On failure the draw fields keep their defaults of 0.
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

	public final int getIndex() {
		return this.index;
	}

	public final byte getNewPoker() {
		return this.newPoker;
	}

	public final int getPokerType() {
		return this.pokerType;
	}

	public final int getGold() {
		return this.gold;
	}
}
