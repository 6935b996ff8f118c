/*
 * Repeating handler task. On each run it refreshes the input hint of every registered view, takes
 * at most one queued message, shows it on every view and then schedules itself again.
 */
package com.evteza.db.chat;

import android.os.Handler;

import java.util.Set;

final class SpeakerPollTask implements Runnable {

	final SpeakerManager manager;

	final Handler handler;

	SpeakerPollTask(SpeakerManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public final void run() {

		String text = (String) manager.pendingTexts.poll();

		Integer type = (Integer) manager.pendingTypes.poll();

		for (String key : (Set<String>) manager.listeners.keySet()) {

			SpeakerView listener = (SpeakerView) manager.listeners.get(key);

			if (listener != null)
				listener.updateHint();
		}

		if (text != null && type != null) {

			for (String key : (Set<String>) manager.listeners.keySet()) {

				SpeakerView listener = (SpeakerView) manager.listeners.get(key);

				if (listener != null)
					listener.showMessage(text, type.intValue());
			}

			// A type 0 message holds the slot for 5000 ms before the next one; other types and
			// idle runs wait 2000 ms.
			if (type.intValue() == 0)
				handler.postDelayed(this, 5000);
			else
				handler.postDelayed(this, 2000);

		} else {
			handler.postDelayed(this, 2000);
		}

	}
}
