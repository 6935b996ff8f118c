/*
 * Reads a beans task response: after the base fill it takes beans and taskid as ints. If either
 * key is missing or not numeric, the error is printed and the unread fields keep 0.
 */
package com.evteza.message.response;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;

public final class BeansTaskResponse extends BaseResponse {
	private int beans;
	private int taskId;

	@Override
	public final void fillFromJson(JSONObject jsonObject) {
		super.fillFromJson(jsonObject);
		try {
			this.beans = jsonObject.getInt("beans");
			this.taskId = jsonObject.getInt("taskid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getBeans() {
		return this.beans;
	}

	public final int getTaskId() {
		return this.taskId;
	}
}
