package com.evteza.GoldenFlower;

import android.graphics.Bitmap;

/**
 * 任务条目数据
 *
 */
public final class TaskItem {
	
	/** 任务ID */
	int taskId;
	
	/** 标题 */
	String title;
	
	/** 描述 */
	String description;
	
	/** 图标 */
	Bitmap icon;
	
	/** 状态图标 */
	Bitmap stateIcon;
	
	/** 领取任务状态 */
	int state;
	
	/**
	 * 奖励金币数
	 */
	int rewardCoins;
}
