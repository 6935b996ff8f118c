/*
 * Ignores what the message carries and reloads the chat for any message, returning true to mark it
 * handled.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

/**
 * Reloads the chat whenever the user message table changes.
 */
final class MessageObserver implements Handler.Callback {
	final ChattingActivity activity;

	MessageObserver(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		activity.loadMessages();
		return true;
	}
}
