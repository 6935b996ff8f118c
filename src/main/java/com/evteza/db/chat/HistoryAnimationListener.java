/*
 * When the history list's fade-in ends, reloads up to 30 speaker messages, newest first, into the
 * view's shared history list and reattaches the adapter so the list redraws.
 */
package com.evteza.db.chat;

import android.database.Cursor;
import android.view.animation.Animation;

final class HistoryAnimationListener implements Animation.AnimationListener {

	final SpeakerView view;

	HistoryAnimationListener(SpeakerView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

		SpeakerUriHolder uriHolder = SpeakerUriHolder.getInstance(view.container.getContext());

		Cursor cursor = view.container.getContext().getContentResolver()
				.query(uriHolder.getUri(), null, null, null, "dattime desc");

		int count = 0;

		// Clearing first keeps repeated animations from stacking duplicate entries.
		view.history.clear();

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			String text = cursor.getString(cursor.getColumnIndex("content"));
			int type = cursor.getInt(cursor.getColumnIndex("class"));

			SpeakerItem item = new SpeakerItem(text, type);

			view.history.add(item);

			count++;

			// count rises after each add, so the loop stops once the 30th item is in the list.
			if (count >= 30)
				break;

			cursor.moveToNext();
		}

		cursor.close();

		view.historyList.setAdapter(view.historyAdapter);

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
