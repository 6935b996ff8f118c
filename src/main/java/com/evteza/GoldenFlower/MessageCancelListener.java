/*
 * When the message screen's dialog is cancelled, calls clearMyProps on the shared PropsApi;
 * nothing else on the activity is changed.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.c.api.PropsApi;

final class MessageCancelListener implements android.content.DialogInterface.OnCancelListener {
	final MessageActivity activity;

	MessageCancelListener(MessageActivity messageActivity) {
		super();
		activity = messageActivity;
	}

	public final void onCancel(DialogInterface dialoginterface) {
		PropsApi.getInstance().clearMyProps();
	}
}
