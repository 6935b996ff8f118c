/*
 * Parses a slots round result into three card bytes, the lucky card, the hand type, gold and the
 * slot id, or into an error text when succ is non-zero. Cards are read in a nested try, so a bad
 * card list is logged and parsing continues with the other fields.
 */
package com.evteza.message.response;

import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.message.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SlotsResultResponse extends BaseResponse {
	private byte[] pokers;
	private int luckPoker;
	private int pokerType;
	private int gold;
	private String slotId;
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
				JSONArray jsonArray = jsonObject.getJSONArray("pokers");
				// Allocated before the length check, so a list of any length other than 3 leaves
				// all three cards 0.
				this.pokers = new byte[3];
				try {
					if (jsonArray.length() == 3) {
						for (int i = 0; i < 3; i++)
							this.pokers[i] = (byte) jsonArray.getInt(i);
					}
				} catch (Exception e) {
					TagLog.logInfo("Slot", "-- 解析扑克数据错误");
				}
				this.luckPoker = jsonObject.getInt("luckPoker");
				this.pokerType = jsonObject.getInt("pokerType");
				this.gold = jsonObject.getInt("gold");
				this.slotId = jsonObject.getString("slid");
			} else {
				this.errorMessage = jsonObject.getString("emsg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Valid only after a successful fill and for an index from 0 to 2; otherwise pokers is null or
	 * the index is out of bounds, and this throws.
	 */
	public final byte getPoker(int index) {
		return this.pokers[index];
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

	public final int getLuckPoker() {
		return this.luckPoker;
	}

	public final int getPokerType() {
		return this.pokerType;
	}

	public final int getGold() {
		return this.gold;
	}

	public final String getSlotId() {
		return this.slotId;
	}
}
