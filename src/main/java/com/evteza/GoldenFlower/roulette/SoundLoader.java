/*
 * Background loader that loads five sound effects into the owner's pool under keys 1 to 5, then
 * marks the owner ready.
 */
package com.evteza.GoldenFlower.roulette;

import com.zjh.cmge.R;

final class SoundLoader implements Runnable {
	final RouletteSound owner;

	SoundLoader(RouletteSound paramRouletteSound) {
		this.owner = paramRouletteSound;
	}

	public final void run() {
		try {
			this.owner.putSoundId(1, this.owner.soundPool.load(this.owner.activity, R.raw.roulette_run, 1));
			this.owner.putSoundId(2, this.owner.soundPool.load(this.owner.activity, R.raw.slot_run_stop, 1));
			this.owner.putSoundId(3, this.owner.soundPool.load(this.owner.activity, R.raw.g_flop, 1));
			this.owner.putSoundId(4, this.owner.soundPool.load(this.owner.activity, R.raw.g_recvgift, 1));
			this.owner.putSoundId(5, this.owner.soundPool.load(this.owner.activity, R.raw.g_cmp_suc, 1));
			// ready is set only after all five loads, so playSound stays silent until then.
			this.owner.ready = true;
		} catch (OutOfMemoryError localOutOfMemoryError) {
			this.owner.ready = false;
			this.owner.soundPool.release();
			this.owner.soundIds.clear();
			System.gc();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
