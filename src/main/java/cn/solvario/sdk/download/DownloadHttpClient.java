/*
 * Apache's DefaultHttpClient built from the caller's HttpParams, so those timeouts and settings
 * apply to every request.
 */
package cn.solvario.sdk.download;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * The HTTP client of the SDK's requests and downloads, with the timeouts NetUtils sets.
 */
public class DownloadHttpClient extends DefaultHttpClient {
	public DownloadHttpClient(HttpParams params) {
		super(params);
	}
}
