/*
 * Represents one file download and its lifecycle: state codes 0 to 6, progress, listeners, and
 * persistence through the manager's store. start decides whether to reuse an existing equal job,
 * queue a new one or report completion. startDownload marks the job queued and hands a
 * DownloadTask to the manager. Progress and state setters notify listeners and, in mode 1, the
 * manager. Every accepted state change is written back as a record. Two jobs are equal when url
 * and file match, and that equality drives lookup and storage.
 */
package cn.solvario.sdk.download;

import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import cn.solvario.sdk.net2.FileUtil;
import cn.solvario.sdk.net2.Logger;

/*
 * 每个job增加了一系列的downloadcallback
 */

public class DownloadJob {

	private File file;
	private int id;
	private Object tag;
	private String name;
	private String packageName;


	/**
	 * Copy-on-write so listeners can be added, for example by start merging into another job,
	 * while a notification loop is iterating.
	 */
	private java.util.List listeners = new CopyOnWriteArrayList();
	/**
	 * -1 means not yet computed; getProgress fills it lazily and setDownloadedSize updates it.
	 */
	private int progressPercent = -1;
	/**
	 * -1 means unknown; getTotalSize tries to fill it from the HTTP response's content length.
	 */
	private long totalSize = -1;

	private String url;
	private Context context;
	int priority;
	// 0:未开始 1:排队 2:下载中 3:暂停 4:完成 5:失败 6:取消
	int state;
	long downloadedSize;
	private String extra = "";
	// 1: 显示通知栏进度并入库; 2: 默认模式
	int mode = 2;
	private byte[] image;
	DownloadManager manager;
	private String attachment1;
	private String attachment3;

	private DownloadTask task;

	/**
	 * This class only reads these: pause and restart2 shut down the client's connection manager,
	 * cancel aborts the request, and getTotalSize reads the response's content length.
	 */
	HttpClient httpClient = null;
	HttpGet httpGet = null;
	HttpResponse httpResponse = null;



	/**
	 * Rebuilds a job from a stored record. Context is assigned first because, in mode 1,
	 * addDefaultListener creates a DownloadNotifier from getContext().
	 */
	public DownloadJob(Context context, DownloadManager manager,
			DownloadRecord record) {

		this.context = context;
		this.url = record.url;
		this.file = new File(record.path);
		this.priority = record.priority;
		this.state = record.state;
		this.id = record.id;
		this.name = record.name;
		this.image = record.image;
		this.mode = record.mode;
		this.downloadedSize = record.downloadedSize;
		this.totalSize = record.totalSize;
		this.extra = record.extra;
		this.manager = manager;
		this.attachment1 = record.attachment1;
		this.packageName = record.packageName;
		this.attachment3 = record.attachment3;
		if(this.mode == 1){
			addDefaultListener();
		}
	}

	/**
	 * setMode runs after context is set, so mode 1 can attach the notifier; the manager is the
	 * singleton for the application context.
	 */
	public DownloadJob(Context context, String url, File file, int priority, int mode,String name,String packageName) {
		this.context = context;
		this.url = url;
		this.file = file;
		this.priority = priority;
		this.state = 0;
		this.downloadedSize = 0;
		this.totalSize = -1;
		this.setName(name);
		this.setMode(mode);
		this.setPackageName(packageName);
		this.manager = DownloadManager.getInstance(context
				.getApplicationContext());

	}
	/**
	 * Leaves mode at its default 2, so no notifier is attached and the job is never written to the
	 * database.
	 */
	public DownloadJob(Context context, String url, File file, int priority) {

		this.context = context;
		this.url = url;
		this.file = file;
		this.priority = priority;
		this.state = 0;
		this.downloadedSize = 0;
		this.totalSize = -1;
		this.manager = DownloadManager.getInstance(context
				.getApplicationContext());

	}
	/**
	 * Checks the exact class, not subclasses, so at most one DownloadNotifier is attached however
	 * often mode 1 is set.
	 */
	private void addDefaultListener() {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			DownloadListener l = (DownloadListener) it.next();
			if (l.getClass() == DownloadNotifier.class) {
				return;
			}
		}
		addListener(new DownloadNotifier(getContext()));
	}
	

	/**
	 * Without storage the job stays in its current state; only mode 1 tells the user. setState(1)
	 * comes before the task is created so listeners, such as the notifier resetting its step
	 * counter, see the queued state first.
	 */
	private void startDownload() {
		if (! FileUtil.isStorageAvailable()) { 
			if(mode == 1){
				FileUtil.notifyStorageUnavailable();
			}
			return;
		}

		setState(1);// 涉及到通知的回调接口

		task = new DownloadTask(this,this.mode, this.url, this.file);

		manager.addTask(task);
	}
	public Context getContext() {
		return context;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 设置文件的总大小
	 * 
	 * @param totalSize
	 */
	public void setTotalSize(long totalSize) {
		// A zero length is ignored, so an empty or unreported size never replaces -1 or a known
		// size.
		if (totalSize != 0) {
			this.totalSize = totalSize;
		}
	}

	/**
	 * 添加下载监听器
	 * 
	 * @param listener
	 */
	public void addListener(DownloadListener listener) {
		// Null and duplicate listeners are ignored; duplicates are judged by the listener's
		// equals.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 设置标记
	 * 
	 * @param tag
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setAttachment1(String attachment1) {
		this.attachment1 = attachment1;
	}

	public void setMode(int mode) {
		this.mode = mode;
		if(this.mode == 1){
			addDefaultListener();
		}
	}

	/**
	 * 设置已经下载的大小
	 * 
	 * @param downloadedSize
	 */
	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;

		// Example: 512 of 2048 bytes gives 100*512/2048 = 25. Listeners fire only when the
		// whole-number percentage changes, not on every chunk.
		int newProgressPercent = (int) (100 * downloadedSize / getTotalSize());

		if (newProgressPercent != progressPercent) {
			progressPercent = newProgressPercent;// 如果下载进度没有发生变化则不通知
			if (listeners.size() > 0) {
				for (Iterator it = listeners.iterator(); it.hasNext();) {
					DownloadListener l = (DownloadListener) it.next();
					l.onProgress(this);
				}
			}
			if(mode == 1){
				 manager.notifyDownloadChanged();
			}
		}
	}

	public String getName() {
		return name;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	/**
	 * 设置下载任务的状态
	 * 
	 * @param newState
	 */
	public void setState(int newState) {
		// 6 (cancelled) is terminal: no later state is accepted. A repeat of the current state is
		// dropped, except 4 and 5, which re-notify and re-save. Each accepted change is written
		// through updateRecord, which only touches an existing row.
		if (this.state != 6
				&& (this.state != newState || newState == 4 ||newState == 5)) {
			this.state = newState;
			if (listeners.size() > 0) {
				for (Iterator it = listeners.iterator(); it.hasNext();) {
					DownloadListener l = (DownloadListener) it.next();
					l.onStateChanged(this, newState);
				}
			}
            manager.getDownloadStore().updateRecord(toRecord());
			if (mode == 1) {
				 manager.notifyDownloadChanged();
			}
	}
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getMode() {
		return mode;
	}

	public int getState() {
		return state;
	}

	/**
	 * Identity is url plus file; hashCode below uses the same two fields so the pair stays
	 * consistent in hashed collections.
	 */
	public boolean equals(Object obj) {

		if (obj != null && obj instanceof DownloadJob) {
			return ((DownloadJob) obj).url.equals(url) &&
					((DownloadJob) obj).file.equals(file);
		}
		return false;
	}

	public String getUrl() {
		return url;
	}

	public File getFile() {
		return file;
	}

	public Object getTag() {
		return tag;
	}

	public int hashCode() {

		return url.hashCode() + file.hashCode();
	}

    public String getPackageName() {
        return packageName;
    }

    /**
     * Snapshot used for database writes; path is the absolute file path, which the store matches
     * together with url.
     */
    protected DownloadRecord toRecord() {
		DownloadRecord r = new DownloadRecord();
		r.id = id;
		r.name = name;
		r.priority = priority;
		r.url = url;
		r.path = file.getAbsolutePath();
		r.totalSize = totalSize;
		r.downloadedSize = downloadedSize;
		r.state = state;
		r.extra = extra;
		r.image = image;
		r.mode = mode;
		r.attachment1 = attachment1;
        r.packageName = packageName;
		r.attachment3 = attachment3;
		return r;
	}


	/**
	 * An already existing file counts as complete at once (mode 1 also stores the record).
	 * Otherwise an equal job held by the manager is reused instead of starting a second download.
	 */
	public void start() {

		
		if(file == null || url == null){
			Logger.log("file or url is null cancel start job ");
			return;
		}
		Logger.log("downloadjob [ " + file + " ; " + url + " ] start");
	

		
		if (file.exists()) {
			if (mode == 1) {
				manager.getDownloadStore().queueDownload(this);
			}
            setState(4);
			return;
		}
 
		if (manager == null) {
			return;
		}
		DownloadJob existJob = manager.findJob(this);
		
		if (existJob == null) {
			if (mode == 1) {
				// Mode 1 starts only if the record was saved; mode 2 is registered with the
				// manager and started unconditionally.
				boolean queued = manager.getDownloadStore().queueDownload(this);
				if (queued) {
					startDownload();
				}
			} else {
				manager.addJob(this);
				startDownload();
			}
		} else {

			switch (existJob.getState()) {
			// The other job is already queued or running: this job's listeners and tag are moved
			// onto it and nothing new starts.
			case 1:
			case 2:
				if (listeners.size() > 0) {
					for (Iterator it = listeners.iterator(); it.hasNext();) {
						DownloadListener l = (DownloadListener) it.next();
						existJob.addListener(l);
					}
				}

				if (tag != null) {
					existJob.setTag(tag);
				}

				break;
			case 3:
			case 4:
			case 5:
				if (listeners.size() > 0) {
					for (Iterator it = listeners.iterator(); it.hasNext();) {
						DownloadListener l = (DownloadListener) it.next();
						existJob.addListener(l);
					}
				}
				// Assigned directly, bypassing setState, so no listeners fire or record is
				// written; it forces restart2 into its 3/5 branch, which starts a fresh fetch. An
				// existing job in state 0 or 6 falls through with no action.
				existJob.state = 5;
				existJob.setPriority(priority);
				existJob.setTag(tag);
				existJob.restart2();
				break;

			}

		}

	
	}

	/**
	 * Chooses a restart path from the current state. 0 and 6 go back through start. 3 and 5 reset
	 * progress and fetch again. 4 re-announces completion if the file still exists, otherwise
	 * closes the old connection and downloads again.
	 */
	public void restart2() {

		Logger.log("DownloadJob [ " + file + " ; " + url + " ] restart() with old state -> " + state);

		switch (state) {
		case 0:
		case 6:
			state = 0;
			start();
			break;
		case 3:
		case 5:
			state = 0;
			downloadedSize = 0; // the new fetch starts from byte 0
			progressPercent = -1;
			startDownload();
			break;
		case 4:

			if (file.exists()) {
                setState(4);
				break;
			}

			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			state = 0;
			startDownload();
			break;
		}
	}

	/**
	 * Queued jobs are removed from the manager's task list; running ones have their connection
	 * shut down; state becomes 3 either way, unless already 6.
	 */
	public void pause() {

		switch (state) {
		case 1:
			manager.removeTask(task);
			break;
		case 2:
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}

			break;
		}
		setState(3);
	}

	/**
	 * The job is dropped from the manager and marked cancelled before the request is aborted, so
	 * no later setState can change it afterwards.
	 */
	public void cancel() {

		manager.removeTask(task);
		manager.removeJob(this);
		setState(6);
		if (httpGet != null) {
			httpGet.abort();
		}
	}

	/**
	 * Filled lazily from the response once the body's content length is known; an unknown length
	 * leaves -1.
	 */
	public long getTotalSize() {
		if (totalSize == -1 && httpResponse != null) {
			setTotalSize(httpResponse.getEntity().getContentLength());//获得总大小
		}
		return totalSize;
	}

	/**
	 * 获得下载进度
	 * 
	 * @return
	 */
	public int getProgress() {
		// Computed only once from the stored sizes; negative results, for example from an unknown
		// size, are reported as 0.
		if (progressPercent == -1) {
			if (totalSize == -1) {
				totalSize = getTotalSize();
			}
			progressPercent = (int) (downloadedSize * 100 / totalSize);
		}
		return progressPercent < 0 ? 0 : progressPercent;
	}

	public String toString() {
		return (new StringBuilder()).append("DownloadJob [name=").append(name)
				.append("]").toString();
	}
}
