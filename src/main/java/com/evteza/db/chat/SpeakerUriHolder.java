/*
 * Singleton UriObserver for the speaker table URI; only the first non-null context passed to
 * getInstance is kept.
 */
package com.evteza.db.chat;

import android.content.Context;
import android.net.Uri;

public final class SpeakerUriHolder extends UriObserver {
	private static SpeakerUriHolder instance;

	private SpeakerUriHolder() {
		uri = Uri.parse("content://com.evteza.zjh.bs/speaker_message");
	}

	public static synchronized SpeakerUriHolder getInstance(Context context) {
		if (instance == null)
			instance = new SpeakerUriHolder();

		if (instance.getContext() == null)
			instance.setContext(context);

		return instance;
	}
}
