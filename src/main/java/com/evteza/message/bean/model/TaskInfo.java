/*
 * Holds one task's values, fixed at construction. Only state can change afterward, and
 * markRewarded, the only mutator, sets it to 1.
 */
package com.evteza.message.bean.model;

/**
 * One task of the task centre. Type 0 is a system task, 1 a daily task; state 0 means the reward
 * can be taken, 1 that it was taken, 2 that the task is still to be done.
 */
public final class TaskInfo {
	private final int taskId;
	private final int type;
	private final String title;
	private final String description;
	private final int rewardCoins;
	/**
	 * state is not final so that markRewarded can change it; nothing here checks its range.
	 */
	private int state;

	public TaskInfo(int taskId, int type, String title, String description, int rewardCoins, int state) {
		this.taskId = taskId;
		this.type = type;
		this.title = title;
		this.description = description;
		this.rewardCoins = rewardCoins;
		this.state = state;
	}

	public final int getTaskId() {
		return taskId;
	}

	public final int getType() {
		return type;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	public final int getRewardCoins() {
		return rewardCoins;
	}

	public final int getState() {
		return state;
	}

	/**
	 * Sets state to 1 whatever its current value, including 2.
	 */
	public final void markRewarded() {
		state = 1;
	}
}
