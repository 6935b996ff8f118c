/*
 * A process-wide singleton that owns the in-memory job list, the lazily made DownloadStore and a
 * pool of two threads. addTask registers the task's job and queues the task, so at most two files
 * download at once. removeTask only flags the task, which stops before its next read. findJob
 * compares by equals, first among the running jobs, then among the stored ones.
 */
package cn.solvario.sdk.download;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The running download jobs, their stored records, and the threads that fetch them.
 */
public class DownloadManager {
	private static DownloadManager instance;
	private Context context;
	private List jobs = new CopyOnWriteArrayList();
	private DownloadStore store;
	/**
	 * Tasks beyond two wait in the pool's queue.
	 */
	private ExecutorService pool = Executors.newFixedThreadPool(2);

	private DownloadManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null)
			instance = new DownloadManager(context);
		return instance;
	}

	public synchronized DownloadStore getDownloadStore() {
		if (store == null)
			store = new DownloadStore(context, this);
		return store;
	}

	/** The jobs started in this process. */
	public List getJobs() {
		return jobs;
	}

	/** Every job of the download table, finished ones included. */
	public List getAllDownloads() {
		return getDownloadStore().getDownloads();
	}

	public DownloadJob findJob(DownloadJob job) {
		// Running jobs come first, so the live object wins over its stored copy.
		for (Object j : jobs)
			if (j.equals(job))
				return (DownloadJob) j;
		for (Object j : getAllDownloads())
			if (j.equals(job))
				return (DownloadJob) j;
		return null;
	}

	public void addJob(DownloadJob job) {
		if (!jobs.contains(job))
			jobs.add(job);
	}

	public void removeJob(DownloadJob job) {
		// Drops the job from both memory and the table.
		jobs.remove(job);
		getDownloadStore().removeDownload(job);
	}

	public void addTask(DownloadTask task) {
		addJob(task.job);
		pool.execute(task);
	}

	public void removeTask(DownloadTask task) {
		// A flagged task that is still queued returns at once when it runs; a null task is
		// ignored.
		if (task != null)
			task.cancelled = true;
	}

	/** A job shown in the notification bar changed; its notifier has already been told. */
	public void notifyDownloadChanged() {
	}
}
