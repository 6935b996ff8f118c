/*
 * Callbacks for one download job: each progress update, and each state change with the new state.
 */
package cn.solvario.sdk.download;

/**
 * Told of a download job's progress and of each change of its state (see DownloadJob.state).
 */
public interface DownloadListener {
	void onProgress(DownloadJob job);

	void onStateChanged(DownloadJob job, int newState);
}
