package com.evteza.GoldenFlower;

import android.content.DialogInterface;

/**
 * 退出下载点击事件监听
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
	 * The download is cancelled first; status 3 is sent afterwards only when installReady is set.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// 取消下载
		UpdateActivity.cancelDownload(activity);
		
		// installReady为真时发送状态3
		if(activity.installReady) {
			activity.sendStatus(3);
		}
	}
}
