/*
 * Builds TaskInfo objects from a JSON reply. parse appends one task per list entry, so clear must
 * run before parsing again or the tasks pile up.
 */
package com.evteza.message.bean.response;

import com.evteza.message.bean.model.TaskInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tasks of an EnterTaskCenterRsp reply: "list" of {taskid, type, title, desc, award, state}.
 */
public final class TaskCenterResponse {
	private List<TaskInfo> taskList = new ArrayList<TaskInfo>();

	public final void clear() {
		// clear swaps in a new list, so a list that getTaskList returned earlier keeps its old
		// entries.
		taskList = new ArrayList<TaskInfo>();
	}

	public final void parse(JSONObject json) {
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			// Missing keys fall back to 0 or the empty string through optInt and optString.
			taskList.add(new TaskInfo(o.optInt("taskid"), o.optInt("type"), o.optString("title"),
					o.optString("desc"), o.optInt("award"), o.optInt("state")));
		}
	}

	public final List<TaskInfo> getTaskList() {
		return taskList;
	}
}
