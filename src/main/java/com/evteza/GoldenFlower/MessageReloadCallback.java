/*
 * Rebuilds the message list for any message it receives and returns true, so the Handler's own
 * handleMessage is skipped.
 */
package com.evteza.GoldenFlower;

import android.os.Message;

final class MessageReloadCallback implements android.os.Handler.Callback {
	final MessageActivity activity;

	public final boolean handleMessage(Message message) {
		activity.refreshList();
		return true;
	}

	MessageReloadCallback(MessageActivity messageActivity) {
		super();
		activity = messageActivity;
	}
}
