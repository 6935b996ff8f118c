/*
 * Loads the eight slot sound clips into the player's SoundPool on a background thread and records
 * each returned sound id under keys 1 to 8 in load order. A key is stored only while the activity
 * exists and is not finishing, but soundReady is set once the last load returns, so a key can be
 * absent. An OutOfMemoryError releases the pool and clears the map; any other exception is printed
 * and leaves soundReady false.
 */
package com.evteza.GoldenFlower.slot;

import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

final class SoundLoader implements Runnable {
	final SlotSoundPlayer player;

	SoundLoader(SlotSoundPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		try {
			TagLog.logInfo("gamePlay", "gameSound init start -----------");

			// Keys 1 to 8 are the numbers callers pass to play; for example key 7 is slot_end,
			// played by EndButtonListener.
			int soundId = this.player.soundPool.load(this.player.activity, R.raw.slot_start, 1);
			if(this.player.activity != null && !this.player.activity.finishing) {
				this.player.soundIds.put(1, Integer.valueOf(soundId));
			}

			soundId = this.player.soundPool.load(this.player.activity, R.raw.slot_run, 1);
			if(this.player.activity != null && !this.player.activity.finishing) {
				this.player.soundIds.put(2, Integer.valueOf(soundId));
			}

			soundId = this.player.soundPool.load(this.player.activity, R.raw.slot_run_stop, 1);
			if(this.player.activity != null && !this.player.activity.finishing) {
				this.player.soundIds.put(3, Integer.valueOf(soundId));
			}

			soundId = this.player.soundPool.load(this.player.activity, R.raw.g_flop, 1);
			if(this.player.activity != null && !this.player.activity.finishing) {
				this.player.soundIds.put(4, Integer.valueOf(soundId));
			}

			soundId = this.player.soundPool.load(this.player.activity, R.raw.slot_point, 1);
			if(this.player.activity != null && !this.player.activity.finishing) {
				this.player.soundIds.put(5, Integer.valueOf(soundId));
			}

			soundId = this.player.soundPool.load(this.player.activity, R.raw.g_recvgift, 1);
			if(this.player.activity != null && !this.player.activity.finishing) {
				this.player.soundIds.put(6, Integer.valueOf(soundId));
			}

			soundId = this.player.soundPool.load(this.player.activity, R.raw.slot_end, 1);
			if(this.player.activity != null && !this.player.activity.finishing) {
				this.player.soundIds.put(7, Integer.valueOf(soundId));
			}

			soundId = this.player.soundPool.load(this.player.activity, R.raw.g_static_gold, 1);
			if(this.player.activity != null && !this.player.activity.finishing) {
				this.player.soundIds.put(8, Integer.valueOf(soundId));
			}

			// Set only after all eight loads have been issued; SoundPool.load returns before
			// decoding finishes, so a clip may still be loading when play is first allowed.
			this.player.soundReady = true;
			TagLog.logInfo("gamePlay", "gameSound init end -------------");
		} catch (OutOfMemoryError error) {
			TagLog.logInfo("gamePlay", "gameSound init error");
			this.player.soundReady = false;
			this.player.soundPool.release();
			this.player.soundIds.clear();
			System.gc();
		} catch (Exception e) {
			TagLog.logInfo("gamePlay", "gameSound init error");
			e.printStackTrace();
		}

	}
}
