/*
 * Static helpers for networking and files used by downloads. createHttpClient builds a client with
 * fixed timeouts, or none when offline, and adds a proxy for the listed WAP access points. The
 * file helpers report length, delete, and create parent directories, with their own results for
 * missing files.
 */
package cn.solvario.sdk.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetUtils {

	private static String LOG_TAG = "android__log";
	
	private static boolean logEnabled = true;
	
	/**
	 * 0 for null, missing or directory paths, so callers can treat it as nothing downloaded yet.
	 */
	public static long fileLength(File file){
		if(file != null && file.exists() && file.isFile()){
			return file.length();
		}
		return 0;
	}

	/**
	 * Returns null when there is no active network. Both branches use a 20 s connect timeout, 60 s
	 * read timeout and an 8192-byte buffer.
	 */
	public static HttpClient createHttpClient(Context context) {
		HttpClient httpclient = null;

		if (getNetworkType(context) != null) {
			HttpParams httpParams = new BasicHttpParams();

			if (isWapNetwork(context)) {
				HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
				HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
				HttpClientParams.setRedirecting(httpParams, true);
				// WAP connections go through this fixed proxy host on port 80 with redirects
				// followed.
				HttpHost proxy = new HttpHost("10.0.0.172", 80);
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			} else {
				HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
				HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			}

			httpclient = new DownloadHttpClient(httpParams);
		}
		return httpclient;
	}

	/**
	 * Prefers the network's extra info and falls back to its type name; null means no active
	 * network.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info == null) {
			return null;
		}

		String extraInfo = info.getExtraInfo();

		if (extraInfo != null && extraInfo.length() > 0) {
			return extraInfo;
		}

		return info.getTypeName();
	}

	/**
	 * true when there was nothing to delete, so false means a file existed and deletion failed.
	 */
	public static boolean deleteFile(File file) {
		if (file.exists() && file.isFile())
			return file.delete();

		return true;
	}

	/**
	 * Matches the extra info against three names, ignoring case; a null name is not WAP.
	 */
	private static boolean isWapNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		String name = networkInfo.getExtraInfo();

		if (name != null) {
			if ("cmwap".equalsIgnoreCase(name) || "3gwap".equalsIgnoreCase(name)
					|| "uniwap".equalsIgnoreCase(name)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * true if the file already exists or its parent directory exists or could be created; null
	 * gives false. Example: a missing file under an existing directory returns true without
	 * calling mkdirs.
	 */
	public static boolean ensureParentDir(File file) {
		boolean isExists = true;
		
		if(file == null){
			return false;
		}
		
		if (!file.exists()) {
			File parentDir = file.getParentFile();
			if(!parentDir.exists() || !parentDir.isDirectory()){
				isExists = parentDir.mkdirs();
			}
		}else{
			isExists = true;
		}

		return isExists;
	}
	
}
