/*
 * Parses an update check reply. Type, result code and error message are held in this class's own
 * fields behind overridden accessors, and fillFromJson sets type and succ after the base fill.
 */
package com.evteza.message.response;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;

public final class UpdateCheckResponse extends BaseResponse {
	private String type;
	private int resultCode;
	private String errorMessage;
	private String newPackage;
	private int size;

	@Override
	public final String getType() {
		return this.type;
	}

	@Override
	public final void setType(String type) {
		this.type = type;
	}

	@Override
	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	private String newVersion;

	@Override
	public final void fillFromJson(JSONObject jsonObject) {
		super.fillFromJson(jsonObject);
		try {
			this.type = jsonObject.getString("type");
			this.resultCode = jsonObject.getInt("succ");
			// Details are read only when succ is non-zero. In that case emsg, new-package, size
			// and new-version are all required, and a missing key stops reading at that key. With
			// succ 0, getErrorMessage, getNewPackage and getNewVersion return null.
			if (this.resultCode != 0) {
				this.errorMessage = jsonObject.getString("emsg");
				this.newPackage = jsonObject.getString("new-package");
				this.size = jsonObject.getInt("size");
				this.newVersion = jsonObject.getString("new-version");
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

	public final String getNewPackage() {
		return this.newPackage;
	}

	public final String getNewVersion() {
		return this.newVersion;
	}
}
