/*
 * List adapter that shows one TaskItem per row with a title, coin reward, description, icon and
 * state button. Row views are reused through a TaskItemHolder stored as the view's tag. A state
 * button is made clickable only when the task's state is 0. Clicking it passes the tagged TaskItem
 * to TaskActivity.claimReward.
 */
package com.evteza.GoldenFlower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjh.cmge.R;

import java.util.List;

/**
 * 任务列表Adapter
 * 
 *
 */
public final class TaskListAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 显示内容
	 */
	private List items;


	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param items 内容
	 */
	public TaskListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * 获取条目数目
	 * 
	 * @return list中条目数目
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获取索引条目
	 * 
	 * @param position 索引
	 * @return TaskItem对象
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 获取当前条目索引
	 * 
	 * @return 索引
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 获取条目
	 * 
	 * @param position 当前条目位置
	 * @param convertView 可复用的条目View
	 * @param viewGroup 父容器
	 * 
	 * @return 列表条目View对象
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		TaskItem item = (TaskItem) items.get(position);
		
		TaskItemHolder holder;
		if(convertView == null) {
			holder = new TaskItemHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.task_list_item, null);
			
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_task_text_1);
			holder.rewardText = (TextView) convertView.findViewById(R.id.tv_task_text_2);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_task_text_3);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_task_item_icon);
			
			holder.stateButton = (ImageView) convertView.findViewById(R.id.iv_task_state_btn);
			
			convertView.setTag(holder);
		} else {
			holder = (TaskItemHolder) convertView.getTag();
		}
		
		holder.titleText.setText(item.title);
		// With rewardCoins 50, the text reads 奖励：50金币.
		holder.rewardText.setText("奖励：" + item.rewardCoins + "金币");
		holder.descText.setText(item.description);
		
		// A recycled bitmap cannot be drawn, so a null or recycled icon clears the ImageView
		// instead of being set.
		holder.icon.setImageBitmap((item.icon == null || item.icon.isRecycled()) ? null : item.icon);
		holder.stateButton.setImageBitmap(item.stateIcon);
		
		// 状态为0时可领取
		if(item.state == 0) {
			// The listener and tag are attached only in this branch; in every other state the
			// button is just made unclickable.
			holder.stateButton.setClickable(true);
			holder.stateButton.setOnClickListener(this);
			holder.stateButton.setTag(item);
		} else {
			holder.stateButton.setClickable(false);
		}
		
		return convertView;
		
	}

	/**
	 * 单击处理
	 * 
	 * @param view View对象
	 */
	@Override
	public void onClick(View view) {
		// 获取按钮信息
		TaskItem taskItem = (TaskItem) view.getTag();
		
		// Only the state button's id triggers a claim. The adapter is registered only on that
		// button, and its tag holds the TaskItem bound in getView.
		switch(view.getId()) {
		case R.id.iv_task_state_btn:
			TaskActivity.getInstance().claimReward(taskItem);
			break;
		}
	}
}
