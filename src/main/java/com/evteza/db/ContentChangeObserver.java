/*
 * Forwards each observed content change to its handler as an empty message with a fixed code.
 */
package com.evteza.db;

import android.database.ContentObserver;
import android.os.Handler;

public final class ContentChangeObserver extends ContentObserver {
	private Handler handler;

	public ContentChangeObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public final void onChange(boolean selfChange) {
		handler.sendEmptyMessage(0x703C);
	}
}
