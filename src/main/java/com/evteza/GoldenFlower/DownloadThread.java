/*
 * Background thread that downloads the file at the application's cached URL into the update
 * activity's save directory. Protocol and I/O failures are both logged and reported to the
 * activity as status 4.
 */
package com.evteza.GoldenFlower;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import com.evteza.GoldenFlower.util.TagLog;

/**
 * 下载线程
 * 
 *
 */
final class DownloadThread extends Thread {
	/**
	 * 更新界面
	 */
	final UpdateActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 更新界面
	 * @param name 线程名
	 */
	DownloadThread(UpdateActivity activity, String name) {
		super(name);
		
		this.activity = activity;
	}
	
	/**
	 * 线程运行
	 */
	@Override
	public void run() {
		try {
			CommonTool.logDebug("start download url = " + GameApplication.getInstance().getCachedString());
			activity.downloadFile(GameApplication.getInstance().getCachedString(), activity.saveDir);
		} catch(ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it has to be caught first;
			// both branches end in the same status.
			TagLog.logError("tag", "error: " + e.getMessage(), e);
			activity.sendStatus(4);
		} catch(IOException e) {
			TagLog.logError("tag", "error: " + e.getMessage(), e);
			activity.sendStatus(4);
		}
	}
}
