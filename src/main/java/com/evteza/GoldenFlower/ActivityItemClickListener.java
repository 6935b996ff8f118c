package com.evteza.GoldenFlower;

import android.view.View;
import android.widget.AdapterView;

/**
 * 活动条目点击监听
 * 
 *
 */
final class ActivityItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * 活动中心界面
	 */
	final ActivityCenter center;
	
	/**
	 * 构造函数
	 * 
	 * @param center 活动中心界面
	 */
	ActivityItemClickListener(ActivityCenter center) {
		this.center = center;
	}
	
	/**
	 * 条目点击事件
	 * 
	 * @param parent 父View
	 * @param view View
	 * @param position 索引
	 * @param id id
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 获取点击项
		final ActivityItem entry = (ActivityItem) center.adapter.getItem(position);
		// 请求活动详细信息
		center.requestActivityDetail(entry.imageId);
	}
}
