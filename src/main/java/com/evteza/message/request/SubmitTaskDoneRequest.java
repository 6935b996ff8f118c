/*
 * Serializes a task-done submission that holds only the task id under taskid; an id that was never
 * set goes out as 0, and the result is the JSON text in the platform default charset.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

public final class SubmitTaskDoneRequest extends BaseRequest {
	private int taskId;

	public final void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public final byte[] toBytes() {
		JSONObject jsonObject = createBaseJson();
		try {
			jsonObject.put("type", "SubmitTaskDoneReq");
			jsonObject.put("taskid", this.taskId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString().getBytes();
	}
}
