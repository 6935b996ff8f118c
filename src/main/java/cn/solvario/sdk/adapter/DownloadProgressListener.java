/*
 * Attached to APK download jobs. Any state change, but no progress tick, posts an empty message so
 * the adapter's rows rebind on the handler's thread.
 */
package cn.solvario.sdk.adapter;

import cn.solvario.sdk.download.DownloadJob;
import cn.solvario.sdk.download.DownloadListener;

class DownloadProgressListener implements DownloadListener {
	final AppListAdapter adapter;
	DownloadProgressListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onProgress(DownloadJob download) {

	}

	public void onStateChanged(DownloadJob download,
			int status) {
		adapter.refreshHandler.sendEmptyMessage(0);
	}
}
