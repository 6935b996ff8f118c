/*
 * Runs on the change handler each time the speaker table changes. It reads the rows with status 0,
 * oldest first, marks each one status 1 by id, and then queues their texts and types for the poll
 * task. The marking uses the provider's update, which announces no change, so the handler does not
 * trigger itself again.
 */
package com.evteza.db.chat;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class PendingMessageLoader implements Handler.Callback {

	final SpeakerManager manager;

	final Context context;

	final SpeakerUriHolder uriHolder;

	PendingMessageLoader(SpeakerManager manager, Context context, SpeakerUriHolder uriHolder) {
		this.manager = manager;
		this.context = context;
		this.uriHolder = uriHolder;
	}

	@Override
	public final boolean handleMessage(Message msg) {

		Cursor cursor = context.getContentResolver().query(uriHolder.getUri(), null, "status=0", null, "dattime");

		List texts = new ArrayList();

		List types = new ArrayList();

		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(1));

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			String text = cursor.getString(cursor.getColumnIndex("content"));
			Integer type = cursor.getInt(cursor.getColumnIndex("class"));

			texts.add(text);
			types.add(type);

			int id = cursor.getInt(cursor.getColumnIndex("_id"));

			context.getContentResolver().update(ContentUris.withAppendedId(uriHolder.getUri(), id), values, null, null);

			cursor.moveToNext();
		}

		cursor.close();

		// Texts and types are appended in the same order, so the nth entry of each queue describes
		// the same message.
		manager.pendingTexts.addAll(texts);
		manager.pendingTypes.addAll(types);

		return true;
	}
}
