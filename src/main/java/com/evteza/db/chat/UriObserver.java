/*
 * Base for holders of one content URI. registerObserver wraps the callback in a Handler on the
 * registering thread's looper, so the callback runs there on each change to the URI or its
 * descendants. setContext must be called before registering.
 */
package com.evteza.db.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.evteza.db.ContentChangeObserver;

public abstract class UriObserver {
	protected Uri uri;

	private Context context;

	private ContentChangeObserver observer;

	public final void unregisterObserver() {
		if (observer != null)
			context.getContentResolver().unregisterContentObserver(observer);
	}

	/**
	 * 注册监听器
	 * */
	public final void registerObserver(Handler.Callback callback) {

		Handler handler = new Handler(callback);

		observer = new ContentChangeObserver(handler);

		context.getContentResolver().registerContentObserver(uri, true, observer);
	}

	public final Uri getUri() {
		return uri;
	}

	protected final Context getContext() {
		return context;
	}

	protected final void setContext(Context context) {
		this.context = context;
	}
}
