/*
 * Handles cancelling the loading dialog while a task reward is being claimed. It dismisses that
 * dialog and clears the task award listeners, but leaves the task activity running.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.c.api.TaskCenterRequests;

/**
 * 任务正在领取时点返回列表窗口监听
 * 
 *
 */
final class TaskDismissListener implements DialogInterface.OnCancelListener {
	
	/**
	 * 存放activity界面
	 */
	final TaskActivity activity;
	
	/**
	 * 构造函数
	 */
	TaskDismissListener(TaskActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 响应状态
	 * 
	 * @param dialog 回调窗口
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// 关闭加载进度条
		activity.loadingDialog.dismiss();
		//停止接受领取结果的回调
		TaskCenterRequests.getInstance().clearTaskAwardListeners();
	}
}
