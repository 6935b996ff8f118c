/*
 * Listener that mirrors a job's progress and state in the notification bar, one notification per
 * job keyed by job id. Progress updates are throttled by a 5-point step counter. State changes
 * replace the notification with completion, failure or nothing. On completion it also starts
 * installing the file.
 */
package cn.solvario.sdk.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.Logger;

public class DownloadNotifier implements DownloadListener {
AppInfo tracker;
	private   NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	private Notification notification;
private  int lastProgress = 0;	
/**
 * Advances by 5 on each progress notification and is reset to 0 when the job is queued.
 */
private  int notifiedStep = 0;

	private Context context;

	
	

	public DownloadNotifier(Context context) {
		this.context = context;
		tracker = new AppInfo();
		 
	}

	@Override
	public synchronized void onProgress(DownloadJob job) {
		if (job.getState() == 6) // cancelled: its notification is gone and shows no more progress
			return;
		lastProgress =  job.getProgress();
			Logger.log(lastProgress + ">>>>>>>>>>>>>");
			// First update always shows. Later ones need progress above step+5: with step 5,
			// progress 11 shows and step becomes 10. At 100 with a nonzero step nothing shows;
			// completion is left to onStateChanged.
			if ((lastProgress < 100 || 	this.notifiedStep == 0)
					&& (	this.notifiedStep == 0 || lastProgress - 5 > 	this.notifiedStep)) {
				//每隔5%进行一次 通知 排除提示太多的烦劳
			 notifiedStep += 5;
				showNotification(job, job.getName(), job.getName() + "正在下载",
                                lastProgress + "%", job.getId(), android.R.drawable.stat_sys_download);
			}
		
	}

	@Override
	public synchronized void onStateChanged(DownloadJob job, int newState) {
		// Fetched here, and onProgress relies on it: startDownload's setState(1) ensures this runs
		// before any progress arrives.
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		switch (newState) {
		case 1: // queued, at a start or a restart: its progress is notified from the start
			notifiedStep = 0;
			break;
		case 4:
			//当下载完成后该通知不会被删除，可以给用户再次安装的机会
			notificationManager.cancel(job.getId());
			showNotification(job, job.getName(), job.getName() + "下载完成",
					"点击安装,图标自动消失", job.getId(), android.R.drawable.stat_sys_upload_done);
			CommonUtil.installApk(job.getContext(), job.getFile());
			break;
		case 5:
			notificationManager.cancel(job.getId());
			showNotification(job, job.getName(), job.getName() + "下载失败",
					"请检查您的网络配置！", job.getId(), android.R.drawable.stat_sys_warning);
			break;
		case 6:
			notificationManager.cancel(job.getId());
			break;
		default:
			break;
		}
	}

	private void showNotification(DownloadJob job, String ticker, String title,
								  String infoText, int notificationID, int iconid) {
		notification = new Notification(iconid, ticker,
				System.currentTimeMillis());
		
		// Failure notifications can be swiped away; progress and completion ones cannot be cleared
		// by the user.
		if(iconid == android.R.drawable.stat_sys_warning ){
			 notification.flags = Notification.FLAG_AUTO_CANCEL ;
		}else{
			notification.flags = Notification.FLAG_NO_CLEAR;//这里很关键 使得不能被删除
		}
		
		// The completion notification opens the downloaded file with the package-archive type, so
		// tapping it offers installation again.
		if(iconid == android.R.drawable.stat_sys_upload_done){//下载完成后的事件
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(job.getFile()),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
			notification.setLatestEventInfo(context, title, infoText, pendingIntent);
		}else{
			pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
			notification.setLatestEventInfo(context, title, infoText, pendingIntent);
		}
		notificationManager.notify(notificationID, notification);
	}

}
