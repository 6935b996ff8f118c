/*
 * A process-wide singleton that wires up speaker delivery. Its constructor starts the poll task,
 * registers the pending loader on the speaker URI and creates the word filter. The two queues
 * carry messages from the loader to the poll task.
 */
package com.evteza.db.chat;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SpeakerManager {

	public static SpeakerManager instance;

	Queue pendingTexts = new ConcurrentLinkedQueue();

	Queue pendingTypes = new ConcurrentLinkedQueue();

	Map listeners;

	private WordFilter settings;

	private SpeakerManager(Context context) {

		// Handler() binds to the calling thread's looper, so the first getInstance call must come
		// from a looper thread, and the poll task runs there.
		Handler handler = new Handler();

		handler.post(new SpeakerPollTask(this, handler));

		SpeakerUriHolder uriHolder = SpeakerUriHolder.getInstance(context);

		uriHolder.registerObserver(new PendingMessageLoader(this, context, uriHolder));

		settings = new WordFilter(context);
	}

	public static synchronized SpeakerManager getInstance(Context context) {

		if (instance == null)
			instance = new SpeakerManager(context);

		return instance;
	}

	/**
	 * 获取屏蔽词汇过滤器.
	 * */
	public final WordFilter getSettings() {
		return settings;
	}

	/**
	 * 添加监听事件.
	 * */
	public final void addListener(String text, SpeakerView listener) {

		if (listeners == null)
			listeners = new HashMap();

		// A listener added under an existing key replaces the earlier one.
		listeners.put(text, listener);
	}
}
