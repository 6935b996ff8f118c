/*
 * Binds an array of AppInfo entries to AccountItemView rows, each with an icon and one action
 * button. The button's label and colour follow the app's state: installed, APK on disk, or a
 * matching DownloadJob in DownloadManager. An icon comes from BitmapCache, then from its file;
 * otherwise a default icon is shown while downloadIcon fetches the file. When that download
 * finishes it posts to refreshHandler, which calls notifyDataSetChanged, so bindView runs again
 * and finds the file. onClick repeats the same state checks to launch, install, restart or start a
 * download, and startDownload also queues an InstallReportTask.
 */
package cn.solvario.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import cn.solvario.sdk.task.TaskExecutor;
import cn.solvario.sdk.download.DownloadJob;
import cn.solvario.sdk.download.DownloadListener;
import cn.solvario.sdk.download.DownloadManager;
import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.sdk.net2.BitmapCache;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.FileUtil;
import cn.solvario.sdk.net2.GradientHelper;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ResourceLoader;
import cn.solvario.ui.AccountItemView;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Row positions whose icon download has been requested. Only downloadIcon adds to it, so each
	 * position asks for its icon at most once per adapter.
	 */
	private Set pendingIds = new HashSet();

	private Map fileByPosition = new HashMap();
	private boolean pageHidden;

	// 定义handler
	Handler refreshHandler = new RefreshHandler(this);
	// 定义下载监听器
	private DownloadListener downloadListener =new DownloadProgressListener(this);
	/**
	 * 当前上下文
	 */
	Context context;
	private BitmapCache bitmapCache;
	private int densityDpi = 0;
	protected Drawable defaultIcon;
	private AppInfo[] items;
	private DownloadManager downloadManager;
	@SuppressWarnings("deprecation")
	public AppListAdapter(Context c, AppInfo[] items) {
		super();
		context = c;
		this.items = items;

		bitmapCache = BitmapCache.getInstance(c);
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);
		int densityDpi = metric.densityDpi;
		this.densityDpi = densityDpi;
		defaultIcon = ResourceLoader.loadDrawable(c,
				"solvario_res/default_item_icon.png");
		downloadManager = DownloadManager.getInstance(c);
	}

	/**
	 * Returns null when the file is null or no bitmap could be had from cache or disk. bindView
	 * treats null as the cue to show the default icon and start a download.
	 */
	private Drawable loadDrawable(File f) {
		if (f == null) {
			return null;
		}
		/*
		 * 优先在缓存中查找
		 */
		Bitmap bitMap = bitmapCache.get(f.getPath());
		// While pageHidden is set, an uncached icon is not read from disk and the default icon
		// stands in for it.
		if (bitMap == null && pageHidden) {
			return defaultIcon;
		}
		if (bitMap == null && f.exists() && f.isFile()) {
			bitMap = decodeBitmap(f);
		}
		if (bitMap != null) {
			BitmapDrawable drawable = new BitmapDrawable(bitMap);
			// 按屏幕密度相对240dpi进行缩放
			float scale = this.densityDpi * 1.0F / 240.0f;
			drawable.setTargetDensity((int) (densityDpi * scale));
			return drawable;
		} else {
			return null;
		}
	}

	/**
	 * No URL, a hidden page or an already pending position each return without downloading. The
	 * position is recorded before the icon file is resolved, so a null target still marks it as
	 * pending. DownloadFinishListener refreshes the list once the job reports state 4.
	 */
	public void downloadIcon(final int appId, final int position,
			String iconUrl) {
		if (iconUrl == null) {
			return;
		}
		if (pageHidden) {
			return;
		}

		if (pendingIds.contains(position)) {
			return;
		}
		pendingIds.add(position);
		File target = FileUtil.getIconFile(appId, iconUrl);
		if (target != null) {
			// 下载图标文件
			DownloadJob download = new DownloadJob(context, iconUrl, target,
					0);
			DownloadListener listener = new DownloadFinishListener(this);
			download.addListener(listener);
			download.start();
		}
	}

	/**
	 * A decoded bitmap is stored in the cache under the file path, so the next loadDrawable for
	 * the same file skips the disk read.
	 */
	private Bitmap decodeBitmap(File f) {
		Bitmap bitmap = null;
		if (f != null && f.exists() && !f.isDirectory()) {
			bitmap = BitmapFactory.decodeFile(f.getPath());
			bitmapCache.put(f.getPath(), bitmap);
		}
		return bitmap;
	}

	public Drawable getDefaultIcon() {
		return defaultIcon;
	}

	/**
	 * Fills a row from items[pos]; a null entry leaves the recycled view as it was.
	 */
	protected void bindView(int pos, View view) {
		AppInfo item = (AppInfo) items[pos];
		if (item != null) {
			AccountItemView itemView = (AccountItemView) view;
			itemView.setProgress((int) item.progress);
			itemView.setName(item.name);
			itemView.setSize(item.size, "" + item.count);
			// 设置图标
			Drawable drawable = this
					.resolveIcon(item.id, pos, item.iconUrl);
			// With no icon yet, the default is shown and a download is started; the refresh that
			// follows the finished download finds the file.
			if (drawable == null) {
				drawable = getDefaultIcon();
				// 通过服务器下载
				this.downloadIcon(item.id, pos,
						item.iconUrl);
			}
			itemView.setIconBackground(drawable);

			// 判断应用状态
			// 未安装
			itemView.actionView.setTag(item);
			// The label starts as orange "免费下载" and is replaced only by the installed, APK-present
			// or matching-job branches. A missing job or an unlisted state keeps this label.
			itemView.actionView.setBackgroundDrawable(CommonUtil
					.createStateDrawable(context, 0xffff7e00, 0xffe27000,
							7));
			itemView.actionView.setText("免费下载");
			if (CommonUtil.isInstalled(context, item.packageName)) {
				itemView.actionView.setBackgroundDrawable(CommonUtil
						.createStateDrawable(context, 0xff7da600, 0xff94c500));
				itemView.actionView.setText("开始游戏");
			} else {
				// 这里判断是否已经下载完成，而且文件存在
				if (FileUtil.exists(FileUtil
						.getApkFile(item, item.downloadUrl))) {
					itemView.actionView.setBackgroundDrawable(CommonUtil
							.createStateDrawable(context, 0xff0b9ee0, 0xff4ebdef));
					itemView.actionView.setText("点击安装");
				} else {
					// 查看是否正在下载
					DownloadJob j = null;
					// startDownload sets each APK job's id to the app id, which is what this
					// lookup matches; the first match wins.
					List jobs = this.downloadManager.getJobs();
					for (Iterator i = jobs.iterator(); i.hasNext();) {
						DownloadJob job = (DownloadJob) i.next();
						if (job.getId() == item.id) {
							j = job;
							break;
						}
					}
					if (j != null) {
						// With downloadListener attached, any later state change of this job posts
						// to refreshHandler, so the label follows the job.
						j.addListener(downloadListener);

						switch (j.getState()) {
						// 设置等待
						case 0:
						case 1:
						case 2:

							itemView.actionView.setBackgroundDrawable(GradientHelper.createGradient(0xffadadad, 7, 0));
							itemView.actionView.setText("正在下载");
							break;
						case 4:
							if (!FileUtil
									.exists(FileUtil
											.getApkFile(item, item.downloadUrl))) {
								itemView.actionView.setBackgroundDrawable(CommonUtil
										.createStateDrawable(context, 0xffff7e00, 0xffe27000,
												7));
								itemView.actionView.setText("免费下载");
							} else {
								itemView.actionView.setBackgroundDrawable(CommonUtil
										.createStateDrawable(context, 0xffe04e3e,
												0xffe75b4c));
								itemView.actionView.setText("点击安装");
							}
							break;
						case 6:
						case 3:
						case 5:
							itemView.actionView.setBackgroundDrawable(CommonUtil
									.createStateDrawable(context, 0xffff7e00, 0xffe27000,
											7));
							itemView.actionView.setText("免费下载");
							break;
						}
					}
				}
			}

		}
	}

	/**
	 * Records the icon file under the row position before loading it. Returns null when FileUtil
	 * cannot give an icon path.
	 */
	public Drawable resolveIcon(int appId, int position, String iconUrl) {
		File file = FileUtil.getIconFile(appId,
				iconUrl);
		if (file == null) {
			return null;
		}
		this.fileByPosition.put(position, file);
		return loadDrawable(file);
	}

	public int getCount() {
		return this.items.length;
	}

	public Object getItem(int pos) {
		return this.items[pos];
	}

	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * A recycled view is reused and its click listener set again; all content comes from bindView.
	 */
	public View getView(int pos, View view, ViewGroup parent) {
		AccountItemView itemView = (AccountItemView) view;
		if (itemView == null) {
			itemView = new AccountItemView(context);
		}
		itemView.actionView.setOnClickListener(this);
		bindView(pos, itemView);
		return itemView;
	}

	/**
	 * Checks run in order: an installed app is launched, and an APK already on disk is installed.
	 * Otherwise the job state decides: 3 or 5 restart the job, 6 starts a new one, and 4 installs
	 * if the file has appeared or starts a new download. Any other state, such as 0, 1 or 2, does
	 * nothing, and with no job a new download starts.
	 */
	public void onClick(View view) {
		AppInfo app = (AppInfo) view.getTag();
		if (app == null) {
			return;
		}
		if(CommonUtil.isInstalled(context,app.packageName)){
			CommonUtil.launchApp(context,  app.packageName);
			return;
		}
		// 这里判断是否已经下载完成，而且文件存在
		if (FileUtil.exists(FileUtil.getApkFile(
				app, app.downloadUrl))) {
			CommonUtil.installApk(context, FileUtil
					.getApkFile(app, app.downloadUrl));
		} else {
			// 查看是否正在下载
			DownloadJob j = null;
			List jobs = this.downloadManager.getJobs();
			for (Iterator i = jobs.iterator(); i.hasNext();) {
				DownloadJob job = (DownloadJob) i.next();
				if (job.getId() == app.id) {
					j = job;
					break;
				}
			}
			if (j != null) {
				j.addListener(downloadListener);

				switch (j.getState()) {
				case 3:
				case 5:
					// 重启
					j.restart2();
					break;
				case 6:
					startDownload(app);
					break;
				case 4:
					// 这里判断是否已经下载完成，而且文件存在
					if (FileUtil.exists(FileUtil.getApkFile(app, app.downloadUrl))) {
						CommonUtil.installApk(context, FileUtil.getApkFile(app, app.downloadUrl));
					} else {
						startDownload(app);
					}
					break;
				default:
				}
			} else {
				// 重启下载
				startDownload(app);
			}
		}

	}

	/**
	 * 开始下载
	 * 
	 * @param item
	 */
	private void startDownload(AppInfo item) {
		// A null APK file is taken to mean there is no storage to save to. The toast tells the
		// user, and no job or report is created.
		File f = FileUtil.getApkFile(item,item.downloadUrl);
		if (f == null) {
			// 提示用户
			CommonUtil.showToast(context, "您手机没有挂载SDcard，没法保存下载内容！\n如果您手机正在连接着USB，可以试试断开USB连接，然后重新下载！");
			return;
		}
		Logger.log("APKFile path" + f.getAbsolutePath());
		// The id is set to the app id so bindView and onClick can find this job in
		// DownloadManager's list; downloadListener rebinds rows on every state change.
		DownloadJob job = new DownloadJob(context, item.downloadUrl, f, 1);
		job.addListener(downloadListener);
		job.setId(item.id);
		job.setMode(1);
		job.setName(item.name);
		job.setAttachment1(item.iconUrl);
		job.setPackageName(item.packageName);
		job.start();
		// 异步上报
		TaskExecutor.getInstance().execute(new InstallReportTask(this,item));
	}

}
