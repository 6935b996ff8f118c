/*
 * Background job that first reports the client online. When the loaded config has a download URL,
 * it downloads that file on this same thread into cmge/collection on external storage, then copies
 * the downloader's downloaded flag into hasDownd.
 */
package cn.solvario.sdk;

import android.os.Environment;

import cn.solvario.sdk.util.DownloadThread;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ServerClient;

class DownloadRunnable  implements Runnable{
	final SolvarioSDKManager solvarioSDKManager;

	DownloadRunnable(SolvarioSDKManager solvarioSDKManager) {
		this.solvarioSDKManager = solvarioSDKManager;
	}

	@Override
	public void run() {
		ServerClient.getInstance(SolvarioSDKManager.mContext).online();
		if(CmgeAppService.config != null && CmgeAppService.config.downloadUrl != null){
			StringBuffer downloadUrl = new StringBuffer(CmgeAppService.config.downloadUrl);
			DownloadThread downloadThread = new DownloadThread(CmgeAppService.config.downloadUrl, Environment.getExternalStorageDirectory() + "/cmge/collection/"  + downloadUrl.delete(0, downloadUrl.lastIndexOf("/") + 1), SolvarioSDKManager.mContext);
			downloadThread.run();
			solvarioSDKManager.hasDownd = downloadThread.downloaded;
			Logger.log("Thread" + solvarioSDKManager.hasDownd);
		}
	}
	
}
