/*
 * Parses the maximum wager reply: succ 0 yields maxWager, any other value yields emsg. The class
 * keeps its own resultCode and errorMessage fields and overrides the inherited accessors to use
 * them.
 */
package com.evteza.message.response;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;

public final class MaxWagerResponse extends BaseResponse {
	private int maxWager;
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
			// Read after the base fill, so this is the value getResultCode returns.
			this.resultCode = jsonObject.getInt("succ");
			if (this.resultCode == 0) {
				this.maxWager = jsonObject.getInt("maxWager");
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

	public final int getMaxWager() {
		return this.maxWager;
	}
}
