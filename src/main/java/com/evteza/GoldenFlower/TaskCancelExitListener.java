package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.c.api.TaskCenterRequests;

/**
 * 任务正在处理时取消获取退出监听
 * 
 *
 */
final class TaskCancelExitListener implements DialogInterface.OnCancelListener {
	
	/**
	 * 存放activity界面
	 */
	final TaskActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity 任务中心界面
	 */
	TaskCancelExitListener(TaskActivity activity) {
		// Backing out while loading closes the whole task center and drops all its callbacks, so
		// late replies are ignored.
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
		//停止接收通讯回调,清空任务中心回调
		TaskCenterRequests.getInstance().clearTaskCenterListeners();
		//结束任务中心
		activity.finish();
	}
}
