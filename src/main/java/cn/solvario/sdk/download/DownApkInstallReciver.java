/*
 * Reacts to the system's package-installed broadcast by dismissing the download notifications of
 * jobs whose package was just installed. It reads every job from the shared download manager and
 * compares each job's package name with the broadcast's data.
 */
package cn.solvario.sdk.download;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.solvario.sdk.net2.Logger;

public class DownApkInstallReciver extends BroadcastReceiver {
	private NotificationManager notificationManager;
	private DownloadManager downloadManager;
	private java.util.List jobs;
	private String packageName;


	@Override
	public void onReceive(final Context context, Intent intent) {
		// Any other broadcast delivered to this receiver is ignored.
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			// 应用安装完成后，取消对应下载任务的通知
			notificationManager = (NotificationManager) context
					.getSystemService(context.NOTIFICATION_SERVICE);
			// The data string has the form "package:" followed by the package name, which is why
			// the comparison below prefixes the job's package name.
			packageName = intent.getDataString();// 包名
			Logger.log("packageName" + packageName);
			downloadManager = DownloadManager.getInstance(context);
			jobs = downloadManager.getAllDownloads();
			cancelPackageNotifications(jobs);
		}
	}

	/**
	 * Cancels by job id, the same id the download notifier uses as its notification id, so the
	 * matching progress or completion notification is removed.
	 */
	private void cancelPackageNotifications(List jobs2) {
		int size = jobs2.size();
		for (int i = 0; i < size; i++) {
			DownloadJob job = (DownloadJob) jobs2.get(i);
			Logger.log("packagejob:" + job.getPackageName());
			if (("package:" + job.getPackageName()).equals(packageName)) {
				notificationManager.cancel(job.getId());
				Logger.log("is our package ");
			} else {
				Logger.log("not our package");
				continue;
			}
		}
	}

}
