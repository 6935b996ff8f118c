/*
 * Builds a game's detail page and drives its one button through the game's lifecycle. The button
 * launches the game if installed, installs it if the apk file exists, offers to cancel while
 * downloading, and otherwise starts or restarts a download. The constructor reattaches to any
 * DownloadJob with the same id, so reopening the page keeps showing its progress. Download
 * callbacks post this Runnable, so refresh runs on the view's UI thread whichever thread reports.
 * setOwner must be called before the back button reaches the activity.
 */
package cn.solvario.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.PersonalcenterActivity;
import cn.solvario.sdk.adapter.AdImageAdapter;
import cn.solvario.sdk.download.DownloadJob;
import cn.solvario.sdk.download.DownloadListener;
import cn.solvario.sdk.download.DownloadManager;
import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.sdk.entity.AppInfoDetail;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.FileUtil;
import cn.solvario.sdk.task.TaskExecutor;

import java.io.File;

/**
 * A game's detail page in the personal centre: back (id 16), name and description, the
 * screenshots, and the download button, which downloads, installs or starts the game.
 */
public class GameListDialog extends LinearLayout implements View.OnClickListener, DownloadListener, Runnable {
	Context context;
	View contentView;
	DownloadButtonView downloadView;
	ImageView downloadIcon;
	TextView downloadText;
	LayoutParams downloadTextParams;
	DownloadJob downloadTask;
	private AppInfo app;
	private DotGallery gallery;
	private AdImageAdapter adapter;
	private ImageView backButton;

	public GameListDialog(PersonalcenterActivity activity, AppInfo app, AppInfoDetail detail) {
		super(activity);
		this.context = activity;
		this.app = app;
		setOrientation(VERTICAL);
		setBackgroundColor(0xffefefef);
		int pad = DensityUtil.dip2px(activity, 10);
		setPadding(pad, pad, pad, pad);
		backButton = new ImageView(activity);
		backButton.setImageDrawable(CommonUtil.createImageSelector(activity, "fanhui2_03.png", "fanhui_03.png"));
		backButton.setId(16);
		addView(backButton);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(VERTICAL);
		TextView name = new TextView(activity);
		name.setText(app.name);
		name.setTextSize(20);
		name.setTextColor(0xff272727);
		content.addView(name);
		TextView description = new TextView(activity);
		description.setText(detail.description);
		description.setTextColor(0xff5a5a5a);
		content.addView(description);
		gallery = new DotGallery(activity);
		content.addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 160)));
		contentView = content;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		downloadView = new DownloadButtonView(this, activity);
		downloadView.setBackgroundDrawable(CommonUtil.createStateDrawable(activity, 0xffff7e00, 0xffe27000, 7));
		downloadView.setOnClickListener(this);
		addView(downloadView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// If several jobs share the id, the last one found is kept, and every match gets this page
		// as a listener.
		for (Object job : DownloadManager.getInstance(activity).getJobs())
			if (((DownloadJob) job).getId() == app.id) {
				downloadTask = (DownloadJob) job;
				downloadTask.addListener(this);
			}
		refresh();
	}

	public void setAdapter(AdImageAdapter adapter) {
		this.adapter = adapter;
		gallery.setAdapter(adapter);
	}

	public void setOwner(PersonalcenterActivity owner) {
		backButton.setOnClickListener(owner);
	}

	private File apkFile() {
		return FileUtil.getApkFile(app, app.downloadUrl);
	}

	/** The button, shown again after a cancel, and its text follow the game: installed, downloaded, downloading, or not yet. */
	public void refresh() {
		downloadView.setVisibility(VISIBLE);
		// The checks run in the same order as in onClick, so the text names the action a tap will
		// take.
		if (CommonUtil.isInstalled(context, app.packageName))
			downloadText.setText("开始游戏");
		else if (FileUtil.exists(apkFile()))
			downloadText.setText("点击安装");
		else if (downloadTask != null && downloadTask.getState() <= 2)
			downloadText.setText("正在下载 " + downloadTask.getProgress() + "%");
		else
			downloadText.setText("免费下载");
	}

	public void onClick(View v) {
		if (CommonUtil.isInstalled(context, app.packageName)) {
			CommonUtil.launchApp(context, app.packageName);
		} else if (FileUtil.exists(apkFile())) {
			CommonUtil.installApk(context, apkFile());
		} else if (downloadTask != null && downloadTask.getState() <= 2) {
			// Confirming runs DialogClickListener with this page; the other button only closes the
			// dialog.
			new AlertDialog.Builder(context).setMessage("确定取消下载吗？").setPositiveButton("确定", new DialogClickListener(this))
					.setNegativeButton("继续下载", null).show();
		} else if (apkFile() == null) {
			FileUtil.notifyStorageUnavailable();
		} else if (downloadTask != null && (downloadTask.getState() == 3 || downloadTask.getState() == 5)) {
			downloadTask.restart2();
			refresh();
		} else {
			// A new job is made for a first download, or when the old job is in any other state.
			// It replaces the field, while the old job keeps this page as a listener.
			downloadTask = new DownloadJob(context, app.downloadUrl, apkFile(), 1, 1, app.name, app.packageName);
			downloadTask.setId(app.id);
			downloadTask.addListener(this);
			downloadTask.start();
			// RequestRunnable runs with the app on the shared TaskExecutor, alongside the
			// download.
			TaskExecutor.getInstance().execute(new RequestRunnable(this, app));
			refresh();
		}
	}

	/** The download's progress and state reach the button on the UI thread. */
	public void onProgress(DownloadJob job) {
		post(this);
	}

	public void onStateChanged(DownloadJob job, int state) {
		post(this);
	}

	public void run() {
		refresh();
	}

	public void release() {
		if (adapter != null)
			adapter.clearCache();
	}
}
