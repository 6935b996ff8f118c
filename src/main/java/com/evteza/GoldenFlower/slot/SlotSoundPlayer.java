/*
 * Plays the slot screen's short sound effects from a SoundPool, keyed by small integers. The
 * constructor starts a SoundLoader thread that fills soundIds and then sets soundReady; until then
 * play returns 0 and stop does nothing. Playback is also skipped while the activity is paused.
 */
package com.evteza.GoldenFlower.slot;

import android.media.SoundPool;
import android.util.SparseArray;

import com.evteza.GoldenFlower.GameApplication;

public final class SlotSoundPlayer {
	SlotActivity activity;
	SoundPool soundPool = null;
	SparseArray soundIds;
	boolean soundReady;

	public SlotSoundPlayer(SlotActivity activity) {
		this.activity = activity;
		// Up to 5 simultaneous streams on stream type 3, the music stream.
		this.soundPool = new SoundPool(5, 3, 100);
		this.soundIds = new SparseArray();
		(new Thread(new SoundLoader(this), "slotSound int Thread!!")).start();
	}

	public final int play(int index) {
		int streamId = 0;
		if(this.soundReady && index < 10 && !this.activity.paused) {
			float volume = GameApplication.getInstance().getSoundVolume();
			streamId = this.soundPool.play(((Integer)this.soundIds.get(index)).intValue(), volume, volume, 1, 0, 1.0F);
		}

		return streamId;
	}

	public final void release() {
		if(this.soundReady) {
			this.soundReady = false;
			this.soundPool.release();
			this.soundIds.clear();
		}

	}

	public final void stop(int streamId) {
		if(this.soundReady) {
			this.soundPool.stop(streamId);
		}

	}
}
