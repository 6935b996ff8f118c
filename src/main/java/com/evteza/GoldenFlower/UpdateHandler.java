/*
 * Turns download status codes from the update activity into UI actions. These are progress bar
 * setup and updates, a completion toast followed by installation, or error dialogs, each with its
 * own code.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 消息处理
 * 
 *
 */
final class UpdateHandler extends Handler {
	/**
	 * 界面
	 */
	final UpdateActivity activity;
	
	/**
	 * 构造函数
	 *
	 * @param activity 更新界面
	 */
	UpdateHandler(UpdateActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * 处理消息
	 * @param msg 消息
	 */
	@Override
	public void handleMessage(Message msg) {
		// While the handling thread is interrupted, the status is ignored, but super.handleMessage
		// still runs.
		if(!Thread.currentThread().isInterrupted()) {
			switch(msg.what) {
				// 错误status为-1，弹出错误消息提示框
		        case -1:
		        	activity.showErrorDialog(2);
		        	
		        	break;
		        // 开始status为0，设置进度条最大值和进度值
		        case 0:
		        	// The byte counts are cast to int for the progress bar; for example, a total
		        	// of 5,000,000 bytes becomes a max of 5000000, and the progress is the number
		        	// of bytes downloaded so far.
		        	activity.progressBar.setMax((int)activity.totalBytes);
		        	activity.progressBar.setProgress((int)activity.downloadedBytes);
		        	
		        	break;
		        // 更新status为1，更新进度条进度值
		        case 1:
		        	activity.progressBar.setProgress((int)activity.downloadedBytes);
		        	
		        	break;
		        // 成功status为2，弹出下载成功提示，开始安装
		        case 2:
		        	Toast.makeText(activity, "文件下载完成", Toast.LENGTH_SHORT).show();
		        	UpdateActivity.installApkFile(activity);
		        	
		        	break;
		        // status为3，弹出消息提示框
		        case 3:
		        	activity.showErrorDialog(1);
		        	
		        	break;
		        // 下载失败status为4，弹出错误消息提示框
		        case 4:
		        	activity.showErrorDialog(3);
		        	
		        	break;
			}
		}
		
		super.handleMessage(msg);
	}
}
