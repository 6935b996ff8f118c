/*
 * Runs on DownloadManager's pool. It sets the job to state 2 and streams the body in 8 KB reads,
 * updating the downloaded size after each one. It renames the .tmp to the target only if the copy
 * was neither cancelled nor stopped by state 6.
 */
package cn.solvario.sdk.download;

import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cn.solvario.sdk.net2.Logger;

/**
 * Fetches one job's file over HTTP into a .tmp beside it, reporting progress and the end state
 * (4 done, 5 failed) to the job; it stops when it or its job (state 6) is cancelled.
 */
public class DownloadTask implements Runnable {
	final DownloadJob job;
	private int mode;
	private String url;
	private File file;
	volatile boolean cancelled;

	public DownloadTask(DownloadJob job, int mode, String url, File file) {
		this.job = job;
		this.mode = mode;
		this.url = url;
		this.file = file;
	}

	public void run() {
		if (cancelled)
			return;
		job.setState(2);
		boolean done = false;
		try {
			NetUtils.ensureParentDir(file);
			// Writing to .tmp keeps a partial file from being taken for the finished one.
			File tmp = new File(file.getPath() + ".tmp");
			job.httpClient = NetUtils.createHttpClient(job.getContext());
			job.httpGet = new HttpGet(url);
			job.httpResponse = job.httpClient.execute(job.httpGet);
			if (job.httpResponse.getStatusLine().getStatusCode() / 100 == 2) {
				// getContentLength is negative when the server sends no length.
				job.setTotalSize(job.httpResponse.getEntity().getContentLength());
				InputStream in = job.httpResponse.getEntity().getContent();
				FileOutputStream out = new FileOutputStream(tmp);
				byte[] buffer = new byte[8192];
				long size = 0;
				int n;
				// Checked before every read, so a cancel stops the copy by the next buffer at the
				// latest.
				while (!cancelled && job.getState() != 6 && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					size += n;
					job.setDownloadedSize(size);
				}
				out.close();
				in.close();
				// A cancel after the last read still leaves the data only in .tmp.
				done = !cancelled && job.getState() != 6 && tmp.renameTo(file);
			}
		} catch (Exception e) {
			Logger.log("download " + url + ": " + e.getMessage());
		} finally {
			if (job.httpClient != null)
				job.httpClient.getConnectionManager().shutdown();
		}
		// A cancelled task leaves the job in whatever state the canceller set.
		if (!cancelled)
			job.setState(done ? 4 : 5);
	}
}
