/*
 * A thread that downloads one URL into a file; read downloaded only after the thread has ended.
 * The body goes to a ".tmp" file first and is renamed only after the whole stream is read, so this
 * thread never leaves a partial target file behind.
 */
package cn.solvario.sdk.util;

import android.content.Context;

import cn.solvario.sdk.download.NetUtils;
import cn.solvario.sdk.net2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Fetches one file over HTTP; downloaded tells whether it arrived whole.
 */
public class DownloadThread extends Thread {
	private String url;
	private File file;
	private Context context;
	/**
	 * Stays false when there is no client, the status is not 2xx, an I/O error occurs or the
	 * rename fails.
	 */
	public boolean downloaded = false;

	public DownloadThread(String url, String path, Context context) {
		this.url = url;
		this.file = new File(path);
		this.context = context;
	}

	public void run() {
		HttpClient client = NetUtils.createHttpClient(context);
		if (client == null || !NetUtils.ensureParentDir(file))
			return;
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			// Any 2xx status counts, for example 200 or 206, while 404 gives 404 / 100 = 4 and
			// skips the body.
			if (response.getStatusLine().getStatusCode() / 100 == 2) {
				File tmp = new File(file.getPath() + ".tmp");
				InputStream in = response.getEntity().getContent();
				FileOutputStream out = new FileOutputStream(tmp);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
				out.close();
				in.close();
				downloaded = tmp.renameTo(file);
			}
		} catch (Exception e) {
			Logger.log("download " + url + ": " + e.getMessage());
		} finally {
			// Runs on success and on failure alike, so the client's connections are always
			// released.
			client.getConnectionManager().shutdown();
		}
	}
}
