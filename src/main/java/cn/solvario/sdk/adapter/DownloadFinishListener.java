/*
 * Used for icon downloads. It ignores progress and asks the adapter's refreshHandler to rebind
 * rows only when a job reports state 4.
 */
package cn.solvario.sdk.adapter;

import cn.solvario.sdk.download.DownloadJob;
import cn.solvario.sdk.download.DownloadListener;

class DownloadFinishListener implements DownloadListener {
	final AppListAdapter adapter;
	DownloadFinishListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onProgress(DownloadJob download) {

	}

	public void onStateChanged(DownloadJob download,
			int status) {
		if (status == 4) {
			adapter.refreshHandler.sendEmptyMessage(0);
		}
	}
}
