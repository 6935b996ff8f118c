/*
 * Holds a sound pool for the roulette screen whose effects SoundLoader loads on a separate thread.
 * Play calls return 0 until loading sets ready, and also while the screen is paused.
 */
package com.evteza.GoldenFlower.roulette;

import android.media.SoundPool;
import android.util.SparseIntArray;

import com.evteza.GoldenFlower.GameApplication;

public final class RouletteSound {
	RouletteActivity activity;	
	boolean ready;
	SoundPool soundPool = null;
	SparseIntArray soundIds;
	public RouletteSound(RouletteActivity paramActivity) {
		this.activity = paramActivity;
		// Up to five streams can play at once.
		this.soundPool = new SoundPool(5, 3, 100);
		this.soundIds = new SparseIntArray();
		new Thread(new SoundLoader(this),"rouletteSound int Thread!!").start();
	}

	// Stores a loaded sound id only while the activity is still alive
	void putSoundId(int key, int soundId) {
		if ((this.activity != null) && (!this.activity.finishing)) {
			this.soundIds.put(key, soundId);
		}
	}

	public final int playSound(int paramInt) {		
		// Only keys below 6 play. The result is the stream id from SoundPool, or 0 when the sound
		// is skipped.
		if ((ready) && (paramInt < 6) && (!this.activity.paused)) {
			float f = GameApplication.getInstance().getSoundVolume();
			return this.soundPool.play(this.soundIds.get(paramInt), f, f, 1,0, 1.0F);
		}
		return 0;
	}

	public final void release() {
		// The pool is released only when ready is set, so a pool still loading is left untouched.
		if (this.ready) {
			ready = false;
			this.soundPool.release();
			this.soundIds.clear();
		}
	}

	public final int playLooped(int paramInt) {
		if ((ready) && (!this.activity.paused)) {
			float f = GameApplication.getInstance().getSoundVolume();
			// This always plays key 1, the first sound loaded. The argument is the SoundPool loop
			// count, where -1 loops until stopped.
			return this.soundPool.play(this.soundIds.get(1), f, f, 1, paramInt, 1.0F);
		}
		return 0;
	}


}
