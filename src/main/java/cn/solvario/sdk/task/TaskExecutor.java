/*
 * A lazily created singleton around a cached thread pool, which reuses idle threads and adds new
 * ones when all are busy, so a task never waits for a free thread.
 */
package cn.solvario.sdk.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background requests on a shared pool of worker threads.
 */
public class TaskExecutor {
	private static TaskExecutor instance;
	private ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized TaskExecutor getInstance() {
		if (instance == null)
			instance = new TaskExecutor();
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
