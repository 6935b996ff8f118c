/*
 * Runs the activity's downloadSoundFile for one URL on a separate thread and only logs whether it
 * succeeded; nothing is reported back to the UI.
 */
package cn.solvario.sdk;

import cn.solvario.sdk.net2.Logger;

class SoundDownloadThread extends Thread {
	final ServiceSystemActivity activity;
	private String url;
	public SoundDownloadThread(ServiceSystemActivity activity, String url) {
		super();
		this.activity = activity;
		this.url = url;
	}
	public void run() {
		Logger.log("\u4e0b\u8f7d\u4e2d");
		if (activity.downloadSoundFile(url)) {
			Logger.log("\u4e0b\u8f7d\u6210\u529f");
		} else {
			Logger.log("\u4e0b\u8f7d\u5931\u8d25");
		}
	}

}
