package com.evteza.GoldenFlower;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 单个任务条目数据保持，方便列表刷新
 */
final class TaskItemHolder {
	
	/** 标题 */
	TextView titleText;
	
	/** 奖励描述 */
	TextView rewardText;
	
	/** 描述 */
	TextView descText;
	
	/** 图标 */
	ImageView icon;
	
	/** 状态按钮 */
	ImageView stateButton;
	
}
