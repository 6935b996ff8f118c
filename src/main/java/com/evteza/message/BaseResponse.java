/*
 * Base response holding a type, a result code and an optional error message. fillFromJson needs
 * "type" and "succ" and reads "emsg" only when present.
 */
package com.evteza.message;

import org.json.JSONObject;

public abstract class BaseResponse implements Response {
	private int resultCode;
	private String errorMessage;
	private String type;

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Any exception, such as a missing "succ", sets the result code to -1 and a fixed error text.
	 * A "type" read before the failure stays set.
	 */
	@Override
	public void fillFromJson(JSONObject json) {
		try {
			setType(json.getString("type"));
			setResultCode(json.getInt("succ"));
			if (json.has("emsg")) {
				setErrorMessage(json.getString("emsg"));
			}
		} catch (Exception e) {
			setResultCode(-1);
			setErrorMessage("操作失败");
		}
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
