package com.evteza.GoldenFlower;

import android.content.DialogInterface;

/**
 * 重试下载点击事件监听
 * 
 *
 */
final class UpdateRetryListener implements DialogInterface.OnClickListener {
	/**
	 * 更新界面
	 */
	final UpdateActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity 更新界面
	 */
	UpdateRetryListener(UpdateActivity activity) {
		this.activity = activity;
	}

	/**
	 * The download restarts first; status 3 is sent afterwards only when installReady is set.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// 重新开始下载
		activity.startDownload();
		
		// installReady为真时发送状态3
		if(activity.installReady) {
			activity.sendStatus(3);
		}
	}
}
