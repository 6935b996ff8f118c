/*
 * A lazily made singleton whose single-thread executor runs downloads in the order of their
 * download calls. CommonTool.downloadFile sends the handler its own result messages; only an
 * IOException is caught here, and it becomes message 3.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP one after another on a background thread. The handler gets 1 when the
 * file was downloaded, 2 when the local copy is not modified and 3 when the download failed.
 */
public final class DownloadManager {

	private static DownloadManager instance;

	/**
	 * There is one worker thread, so a second download waits until the first ends.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public final void download(final String url, final String filePath, final Handler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					CommonTool.downloadFile(url, filePath, handler);
				} catch (IOException e) {
					CommonTool.logDebug("download " + url + " failed: " + e);
					handler.sendEmptyMessage(3);
				}
			}
		});
	}
}
