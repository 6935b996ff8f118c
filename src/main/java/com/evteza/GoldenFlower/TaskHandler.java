/*
 * Turns task center result codes 0 to 4 into UI updates on the task activity, running on the
 * Looper of the thread that created it.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 任务中心界面消息处理
 * 
 * 
 */
final class TaskHandler extends Handler {
	/**
	 * 任务中心界面
	 */
	final TaskActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity 任务中心界面activity
	 */
	TaskHandler(TaskActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * 处理消息
	 * @param msg 消息
	 */
	@Override
	public void handleMessage(Message msg) {
		// Codes 0 and 1 refresh the tab and the profile bar, while 2 and 3 only show a toast. All
		// of codes 0 to 3 dismiss the loading dialog. Code 4 only shows the disconnect toast, and
		// any other code does nothing here.
		switch(msg.what) {
	      // 进入任务中心
	      case 0:
	    	  activity.refreshTab();
	    	  activity.profileBar.updateProfile(ProfileMode.FOR_MALL);
	    	  activity.loadingDialog.dismiss();
	    	  break;
	      // 领取任务
	      case 1:
	    	  Toast.makeText(activity, "获取成功！", Toast.LENGTH_SHORT).show();
	    	  activity.profileBar.updateProfile(ProfileMode.FOR_MALL);
	    	  activity.refreshTab();
	    	  activity.loadingDialog.dismiss();
	    	  break;
	      // 获取超时
	      case 2:
	    	  Toast.makeText(activity, "获取超时！", Toast.LENGTH_SHORT).show();
	    	  activity.loadingDialog.dismiss();
	    	  break;
	      // 获取失败
	      case 3:
	    	  Toast.makeText(activity, "获取失败！", Toast.LENGTH_SHORT).show();
	    	  activity.loadingDialog.dismiss();
	    	  break;
	      // 断开连接
	      case 4:
	    	  Toast.makeText(activity, "与服务器断开联接，请重新登录！", Toast.LENGTH_SHORT).show();
	    	  break;
		}

		super.handleMessage(msg);
	}
}
